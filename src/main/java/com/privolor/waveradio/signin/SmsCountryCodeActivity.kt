/*
 * Shows a searchable list of country calling codes for the streamer region given in the launch
 * intent, and returns the picked code and country id to the caller as an activity result. onCreate
 * reads a per-region raw JSON file with Gson and builds CountryCode items sorted by id, each
 * grouped under a one-letter Section header. It then moves the region's own country to the top.
 * The full list is kept in countries, and filterCountries rebuilds the adapter's items from it on
 * start, after each search edit and on clear.
 */
package com.privolor.waveradio.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.adapter.items.MultiTypeAdapter
import app.ui.binding.ListSearchBinding
import app.util.getLocalizedString
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.UserDto
import com.privolor.waveradio.util.PreferenceStorage
import org.koin.android.ext.android.inject

class SmsCountryCodeActivity : BaseRadioActivity() {

    companion object {
        private const val STREAMER_REGION_KEY = "STREAMER_REGION_KEY"

        fun createIntent(context: Context, region: UserDto.StreamerRegion): Intent {
            return Intent(context, SmsCountryCodeActivity::class.java)
                .putExtra(STREAMER_REGION_KEY, region)
        }
    }

    /**
     * A tap on a country ends the screen at once; callers read the dial code and the country id
     * from the two result extras.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            1,
            arrayOf(
                CountryDelegate { countryId, countryCode ->
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("RESULT_CODE_KEY", countryCode).putExtra("RESULT_COUNTRY_ID_KEY", countryId)
                    )
                    finish()
                },
                SectionDelegate()
            )
        )
    }

    private val region: UserDto.StreamerRegion by lazy {
        // Throws on first use if the extra is missing or is not a StreamerRegion, so launch
        // through createIntent.
        requireNotNull(intent.getSerializableExtra(STREAMER_REGION_KEY) as? UserDto.StreamerRegion)
    }
    private val searchBinding by lazy { ListSearchBinding.inflate(layoutInflater) }
    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Holds each first letter's countries before the region's country is pinned; onCreate reads it
     * only to decide whether that letter's original header became empty.
     */
    private lateinit var displayMap: Map<Char, List<SignInItem.CountryCode>>
    private val countries: MutableList<SignInItem> = ArrayList()

    /**
     * Both maps are keyed by country id; every key of id_to_countrycode must also be in
     * userinfo_country_code, or getValue throws while building the list.
     */
    data class CountryCodeList(
        @SerializedName("userinfo_country_code")
        val userInfoCountryCode: Map<String, String>,
        @SerializedName("id_to_countrycode")
        val idToCountryCode: Map<String, String>
    )

    override fun onCreate(savedInstanceState: Bundle?) = with(searchBinding) {
        super.onCreate(savedInstanceState)
        setContentView(searchBinding.root)

        // setup edge to edge
        runOnApi35OrFallback { searchBinding.root.applyWindowInsetsListener() }

        searchBinding.toolbar.title = getLocalizedString("login_phone_country_title")
        searchBinding.searchEditText.hint = getLocalizedString("login_phone_search")
        searchBinding.toolbar.setNavigationOnClickListener { finish() }
        searchBinding.resultList.adapter = adapter

        val resId = when (region) {
            UserDto.StreamerRegion.JP -> R.raw.country_code_jp
            UserDto.StreamerRegion.TH -> R.raw.country_code_th
            else -> R.raw.country_code // this region is for Taiwan
        }
        val jsonString = resources.openRawResource(resId).bufferedReader().use { it.readText() }
        val body = Gson().fromJson(jsonString, CountryCodeList::class.java)

        val lst = body.idToCountryCode.keys.map { countryId ->
            SignInItem.CountryCode(
                countryId = countryId,
                countryInfo = body.userInfoCountryCode.getValue(countryId),
                countryCode = body.idToCountryCode.getValue(countryId)
            )
        }.sortedWith(compareBy { it.countryId })

        // groupBy keeps first-seen order, so sections stay alphabetical because lst is already
        // sorted; an empty country id would throw here.
        val sectionLst = lst.groupBy { it.countryId[0] }
        displayMap = sectionLst

        val sectionItems = sectionLst.flatMap {
            listOf<SignInItem>(SignInItem.Section(it.key), *it.value.toTypedArray())
        }

        // Must equal a country id in the region's JSON, or nothing is pinned to the top.
        val localeName = when (region) {
            UserDto.StreamerRegion.JP -> "JP"
            UserDto.StreamerRegion.TH -> "TL" // yes! for some reason, it's "TL"
            else -> "TW"
        }

        val mutableList = sectionItems.toMutableList()
        // Example: for [Section A, AU, Section J, JP, JT], JP at index 3 moves to index 0 and a
        // new Section J goes before it, giving [Section J, JP, Section A, AU, Section J, JT].
        val index = mutableList.indexOfFirst { it is SignInItem.CountryCode && it.countryId == localeName }
        if (index != -1) {
            mutableList.add(0, mutableList.removeAt(index))
            mutableList.add(0, SignInItem.Section(localeName[0]))
        }

        // Remove separator if only item in section
        for ((k, v) in displayMap) {
            // When the pinned country was its letter's only entry, its old header now heads
            // nothing; indexOfLast picks that old header rather than the new one at index 0.
            if (k == localeName[0] && v.size == 1) {
                mutableList.removeAt(
                    mutableList.indexOfLast { it is SignInItem.Section && it.character == k }
                )
            }
        }

        countries.clear()
        countries.addAll(mutableList)
        // Runs once before the listener is attached, so the first screen shows the full list.
        filterCountries()

        // Add text changed listener to filter countries
        searchBinding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while the field holds text.
                searchBinding.clearIcon.visibility = if (s.toString().isNotEmpty()) View.VISIBLE else View.GONE
                filterCountries()
            }
        })
        searchBinding.clearIcon.setOnClickListener {
            searchBinding.searchEditText.setText("")
            filterCountries()
        }
    }

    /**
     * A blank or null query shows every item. Otherwise countries match by case-sensitive
     * substring on info, id or code, and a header stays wherever it appears in countries if any
     * match shares its letter.
     */
    private fun filterCountries() {
        searchBinding.searchEditText.text
            ?.takeIf { it.isNotBlank() }
            ?.let { query ->
                val filteredCountries = countries.filterIsInstance<SignInItem.CountryCode>()
                    .filter {
                        it.countryInfo.contains(query) ||
                        it.countryId.contains(query) ||
                        it.countryCode.contains(query)
                    }

                val filteredSections = filteredCountries
                    .map { it.countryId[0] }
                    .toSet()

                val combinedList = countries.filter { item ->
                    when (item) {
                        is SignInItem.Section -> filteredSections.contains(item.character)
                        is SignInItem.CountryCode ->
                            item.countryInfo.contains(query) ||
                            item.countryId.contains(query) ||
                            item.countryCode.contains(query)
                    }
                }
                // The second argument is passed as false both here and for the unfiltered list.
                adapter.setItems(combinedList, false)
            }
        ?:  adapter.setItems(countries, false)
    }
}
