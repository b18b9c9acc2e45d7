/*
 * Declares the Retrofit game endpoints, where the gamePath segment picks which game a call
 * targets. getGameInfo posts an EnterGameBody and returns GameInfoDto, while action and betOption
 * address one game by an id nested under that same info path.
 */
package com.privolor.waveradio.api.games

import app.games.ActionBody
import app.games.EnterGameBody
import app.games.OptionBody

import io.reactivex.Completable
import io.reactivex.Single

import com.privolor.waveradio.dto.games.GameInfoDto
import com.privolor.waveradio.dto.games.LastAllGameResult
import com.privolor.waveradio.util.data.Page

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GameApiSource {
	@POST("/api/v1/{gamePath}/info")
	fun getGameInfo(@Path("gamePath") gamePath: String, @Body body: EnterGameBody): Single<GameInfoDto>

	@POST("/api/v1/{gamePath}/info/{gambleID}/action")
	fun action(
		@Path("gamePath") gamePath: String,
		@Path("gambleID") gambleId: String,
		@Body body: ActionBody
	): Completable

	@POST("/api/v1/{gamePath}/info/{gameID}/options/{optionID}")
	fun betOption(
		@Path("gamePath") gamePath: String,
		@Path("gameID") gambleId: String,
		@Path("optionID") optionId: String,
		@Body body: OptionBody
	): Single<BetResponse>

	/**
	 * Fixed to the game-redblue path rather than gamePath, and pages plain option id strings.
	 */
	@GET("/api/v1/game-redblue/history")
	fun getWinOptionIdHistory(): Single<Page<String>>

	@GET("/api/v1/games/unread")
	fun getLastGameResult(@Query("type") type: Int): Single<LastAllGameResult>
}
