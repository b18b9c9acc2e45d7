/*
 * Sends real calls through Retrofit to a local WaveServer, with ResultCallAdapterFactory installed
 * as in the app. Each test starts the server and sets its routes, builds the Api, and stops the
 * server afterwards. Routes can be replaced inside a test to change the reply. await enqueues a
 * call and waits for it, and fails if the adapted call ever reports onFailure. The remaining
 * checks cover execute, clone and which return types the factory accepts.
 */
package com.privolor.waveradio.api.error

import com.google.gson.Gson
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import server.WaveServer

/**
 * The error parsing of the API layer, through Retrofit as the app builds it: every outcome of a
 * Call<Result> arrives as a Result, and error bodies become domain codes.
 */
class ResultCallTest {
    /**
     * A data class, so expected and decoded bodies compare by value.
     */
    data class Item(val name: String)

    /**
     * none and noItem share the bodiless /none route but expect different success types; plain is
     * not wrapped in Result.
     */
    interface Api {
        @GET("/item") fun item(): Call<Result<Item, WaveDomainErrorCode>>
        @GET("/none") fun none(): Call<Result<Unit, WaveDomainErrorCode>>
        @GET("/none") fun noItem(): Call<Result<Item, WaveDomainErrorCode>>
        @GET("/plain") fun plain(): Call<Item>
    }

    /**
     * JUnit makes a new instance for each test, so every test has its own server.
     */
    private val server = WaveServer()
    private lateinit var retrofit: Retrofit
    private lateinit var api: Api

    @Before
    fun start() {
        server.start()
        // The returned Item is sent as the JSON body.
        server.route("GET", "/item") { Item("gift") }
        // A 204 reply with no body.
        server.route("GET", "/none") { WaveServer.Reply(204) }
        server.route("GET", "/plain") { Item("plain") }
        // The client depends on the server's base URL, so it is built only after start().
        retrofit = Retrofit.Builder()
            .baseUrl(server.baseUrl)
            .client(OkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
        api = retrofit.create(Api::class.java)
    }

    @After
    fun stop() = server.stop()

    /**
     * Uses enqueue because the adapted call refuses execute(). The wait is capped at 10 seconds; a
     * timeout leaves result null, and result!! then fails the test.
     */
    private fun <T> await(call: Call<T>): T {
        var result: Response<T>? = null
        var failure: Throwable? = null
        val done = CountDownLatch(1)
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) { result = response; done.countDown() }
            override fun onFailure(call: Call<T>, t: Throwable) { failure = t; done.countDown() }
        })
        done.await(10, TimeUnit.SECONDS)
        // Any outcome, including an error status or a broken connection, must arrive through
        // onResponse.
        assertNull("the result call never reports a failure", failure)
        return result!!.body()!!
    }

    @Test
    fun aBodyBecomesSuccess() {
        assertEquals(Result.Success(Item("gift")), await(api.item()))
    }

    @Test
    fun noBodyIsSuccessOnlyWhenUnitIsExpected() {
        // An empty body counts as success only for a Unit result.
        assertEquals(Result.Success(Unit), await(api.none()))
        // The same empty reply, where an Item is expected, becomes Error(Default).
        assertEquals(Result.Error(WaveDomainErrorCode.Default), await(api.noItem()))
    }

    @Test
    fun anErrorBodyGivesItsDomainCode() {
        server.route("GET", "/item") { WaveServer.Reply(400, mapOf("code" to "USER_IS_BANNED")) }
        assertEquals(Result.Error(WaveDomainErrorCode.UserIsBanned), await(api.item()))
    }

    @Test
    fun wireNamesThatDifferFromConstantNamesAreMapped() {
        // The wire code DEVICE_ERROR maps to the DeviceBan constant.
        server.route("GET", "/item") { WaveServer.Reply(403, mapOf("code" to "DEVICE_ERROR")) }
        assertEquals(Result.Error(WaveDomainErrorCode.DeviceBan), await(api.item()))
        // This wire spelling maps to CannotFollowSelf.
        server.route("GET", "/item") { WaveServer.Reply(403, mapOf("code" to "CANNNOT_FOLLOW_SELF")) }
        assertEquals(Result.Error(WaveDomainErrorCode.CannotFollowSelf), await(api.item()))
    }

    @Test
    fun anUnknownCodeOrNoBodyFallsBackToDefault() {
        server.route("GET", "/item") { WaveServer.Reply(400, mapOf("code" to "SOMETHING_NEW")) }
        assertEquals(Result.Error(WaveDomainErrorCode.Default), await(api.item()))
        // A 500 reply with no body also falls back to Default.
        server.route("GET", "/item") { WaveServer.Reply(500) }
        assertEquals(Result.Error(WaveDomainErrorCode.Default), await(api.item()))
    }

    @Test
    fun aNetworkFailureBecomesDefault() {
        // With the server stopped the connection fails, and that failure still arrives as
        // Error(Default).
        server.stop()
        assertEquals(Result.Error(WaveDomainErrorCode.Default), await(api.item()))
    }

    @Test(expected = UnsupportedOperationException::class)
    fun executeIsNotSupported() {
        api.item().execute()
    }

    @Test
    fun aCloneRunsOnItsOwn() {
        // Retrofit runs a call only once, so the clone and the original each run separately and
        // both succeed.
        val call = api.item()
        assertEquals(Result.Success(Item("gift")), await(call.clone()))
        assertEquals(Result.Success(Item("gift")), await(call))
    }

    @Test
    fun theFactoryLeavesOtherReturnTypesAlone() {
        val factory = ResultCallAdapterFactory()
        // Neither a plain type nor Call<Item> gets an adapter; null lets Retrofit use its default.
        assertNull(factory.get(Item::class.java, emptyArray(), retrofit))
        val plain = Api::class.java.getMethod("plain").genericReturnType
        assertNull(factory.get(plain, emptyArray(), retrofit))
        val wrapped = Api::class.java.getMethod("item").genericReturnType
        // For Call<Result<Item, …>>, the adapter's response type is the success type Item.
        assertEquals(Item::class.java, factory.get(wrapped, emptyArray(), retrofit)!!.responseType())
        // The unwrapped method still gets a call through Retrofit's default adapter.
        assertNotNull(api.plain())
    }
}
