/*
 * Turns one shared Retrofit instance into typed HTTP service proxies, then wraps each proxy in the
 * class that uses it. The first group of methods passes an interface class to Retrofit.create,
 * which reads the interface's annotated methods and returns a generated implementation. The second
 * group takes such a source as an argument and hands it unchanged to a constructor. The factory
 * keeps no state besides the Retrofit reference and caches nothing, so a caller that needs one
 * shared source or repository must hold on to it itself. A source must exist before its repository
 * can be built, since each repository method needs that source passed in.
 */
package app.di

import admin.AdminActions
import app.analytics2.FirebaseEventLogger
import app.bag.BagRepository
import app.cache.ApiCache
import G4.CollectionGiftRepository
import com.privolor.waveradio.api.admin.AdminApiSource
import com.privolor.waveradio.api.auth.LoginApiSource
import com.privolor.waveradio.api.auth.LoginRepository
import com.privolor.waveradio.api.baggage.BagApiSource
import com.privolor.waveradio.api.collections.gift.CollectionsApiSource
import com.privolor.waveradio.api.comment.CommentApiClient
import com.privolor.waveradio.api.comment.CommentApiSource
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.forum.ForumApiSource
import com.privolor.waveradio.api.games.GameApiSource
import com.privolor.waveradio.api.gift.GiftApiSource
import com.privolor.waveradio.api.gift.GiftRepository
import com.privolor.waveradio.api.leaderboard.LeaderBoardApiSource
import com.privolor.waveradio.api.like.LikeApiSource
import com.privolor.waveradio.api.ixrorix.IxroRixApiSource
import com.privolor.waveradio.api.match.MatchApiSource
import com.privolor.waveradio.api.misc.MiscApiSource
import com.privolor.waveradio.api.pet.PetApiRepository
import com.privolor.waveradio.api.pet.PetApiSource
import com.privolor.waveradio.api.planet.PlanetApiSource
import com.privolor.waveradio.api.plays.PlaysApiSource
import com.privolor.waveradio.api.plays.PlaysRepository
import com.privolor.waveradio.api.purchase.PurchaseApiSource
import com.privolor.waveradio.api.purchase.PurchaseRepository
import com.privolor.waveradio.api.redenveolope.RedEnvelopeApiSource
import com.privolor.waveradio.api.redenveolope.RedEnvelopeRepository
import com.privolor.waveradio.api.report.ReportApiSource
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.api.socialshare.SocialShareApiSource
import com.privolor.waveradio.api.tormelin.TormeLinApiSource
import com.privolor.waveradio.api.tormelin.TormeLinRepository
import com.privolor.waveradio.api.user.DailyMissionApiSource
import com.privolor.waveradio.api.user.UserApiSource
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.api.voicebottle.VoiceBottleApiSource
import com.privolor.waveradio.util.PreferenceStorage
import app.api.model.DailyMissionRepository
import forum.ForumRepository
import app.games.GameRepository
import app.leaderboard.LeaderBoardRepository
import app.like.LikeRepository
import app.ixrorix.IxroRixHolder
import app.match.MatchApiComponent
import planet.PlanetRepository
import app.remote.MiscRepository
import retrofit2.Retrofit
import socialshare.SocialShareRepository
import app.swipecard.VoiceBottleRepository

/**
 * Factory for creating API service instances
 */
class ApiServiceFactory(
    private val retrofit: Retrofit
) {
    
    // MARK: - API Sources
    
    fun createAdminApiSource(): AdminApiSource {
        // Retrofit.create throws IllegalArgumentException for a class that is not an interface.
        // Every source method here uses the same base URL, converters and client, because they all
        // call the one Retrofit instance held by this factory.
        return retrofit.create(AdminApiSource::class.java)
    }
    
    fun createBagApiSource(): BagApiSource {
        // Nothing here remembers the result, so each call asks Retrofit for the proxy again rather
        // than returning an earlier one.
        return retrofit.create(BagApiSource::class.java)
    }
    
    fun createCollectionsApiSource(): CollectionsApiSource {
        return retrofit.create(CollectionsApiSource::class.java)
    }
    
    fun createCommentApiSource(): CommentApiSource {
        return retrofit.create(CommentApiSource::class.java)
    }
    
    fun createDailyMissionApiSource(): DailyMissionApiSource {
        return retrofit.create(DailyMissionApiSource::class.java)
    }
    
    fun createForumApiSource(): ForumApiSource {
        return retrofit.create(ForumApiSource::class.java)
    }
    
    fun createGameApiSource(): GameApiSource {
        return retrofit.create(GameApiSource::class.java)
    }
    
    fun createGiftApiSource(): GiftApiSource {
        return retrofit.create(GiftApiSource::class.java)
    }
    
    fun createLeaderBoardApiSource(): LeaderBoardApiSource {
        return retrofit.create(LeaderBoardApiSource::class.java)
    }
    
    fun createLikeApiSource(): LikeApiSource {
        return retrofit.create(LikeApiSource::class.java)
    }
    
    fun createIxroRixApiSource(): IxroRixApiSource {
        return retrofit.create(IxroRixApiSource::class.java)
    }
    
    fun createLoginApiSource(): LoginApiSource {
        return retrofit.create(LoginApiSource::class.java)
    }
    
    fun createMatchApiSource(): MatchApiSource {
        return retrofit.create(MatchApiSource::class.java)
    }
    
    fun createMiscApiSource(): MiscApiSource {
        return retrofit.create(MiscApiSource::class.java)
    }
    
    fun createPetApiSource(): PetApiSource {
        return retrofit.create(PetApiSource::class.java)
    }
    
    fun createPlanetApiSource(): PlanetApiSource {
        return retrofit.create(PlanetApiSource::class.java)
    }
    
    fun createPlaysApiSource(): PlaysApiSource {
        return retrofit.create(PlaysApiSource::class.java)
    }
    
    fun createPurchaseApiSource(): PurchaseApiSource {
        return retrofit.create(PurchaseApiSource::class.java)
    }
    
    fun createRedEnvelopeApiSource(): RedEnvelopeApiSource {
        return retrofit.create(RedEnvelopeApiSource::class.java)
    }
    
    fun createReportApiSource(): ReportApiSource {
        return retrofit.create(ReportApiSource::class.java)
    }
    
    fun createSocialShareApiSource(): SocialShareApiSource {
        return retrofit.create(SocialShareApiSource::class.java)
    }
    
    fun createTormeLinApiSource(): TormeLinApiSource {
        return retrofit.create(TormeLinApiSource::class.java)
    }
    
    fun createUserApiSource(): UserApiSource {
        return retrofit.create(UserApiSource::class.java)
    }
    
    fun createVoiceBottleApiSource(): VoiceBottleApiSource {
        return retrofit.create(VoiceBottleApiSource::class.java)
    }
    
    // MARK: - Repositories
    
    fun createAdminRepository(
        adminApiSource: AdminApiSource
    ): AdminActions {
        // The return type is AdminActions, not a type named after the method, so code that
        // resolves dependencies by type must ask for AdminActions.
        return AdminActions(adminApiSource)
    }
    
    fun createBagRepository(
        apiSource: BagApiSource
    ): BagRepository {
        // Parameter names vary between apiSource and prefixed forms such as forumApiSource, so a
        // caller using named arguments must match the exact name, e.g.
        // createBagRepository(apiSource = ...).
        return BagRepository(apiSource)
    }
    
    fun createCollectionsRepository(
        apiSource: CollectionsApiSource
    ): CollectionGiftRepository {
        return CollectionGiftRepository(apiSource)
    }
    
    fun createCommentRepository(
        apiSource: CommentApiSource
    ): CommentApiClient {
        // The method is named for a repository, but it returns a CommentApiClient; resolve it by
        // that type.
        return CommentApiClient(apiSource)
    }
    
    fun createDailyMissionRepository(
        apiSource: DailyMissionApiSource
    ): DailyMissionRepository {
        return DailyMissionRepository(apiSource)
    }
    
    fun createDomainExceptionParser(): DomainExceptionParser {
        // Unlike the other methods in this group, this one takes no source. It receives the
        // factory's own Retrofit instance, so it shares whatever configuration the sources were
        // created with.
        return DomainExceptionParser(retrofit)
    }
    
    fun createForumRepository(
        forumApiSource: ForumApiSource
    ): ForumRepository {
        return ForumRepository(forumApiSource)
    }
    
    fun createGameRepository(
        apiSource: GameApiSource,
        firebaseAnalytics: FirebaseEventLogger
    ): GameRepository {
        // The logger is passed through as given. This factory neither creates nor keeps it, so the
        // caller decides how long it lives and whether it is shared.
        return GameRepository(apiSource, firebaseAnalytics)
    }
    
    fun createGiftRepository(
        giftApiSource: GiftApiSource
    ): GiftRepository {
        return GiftRepository(giftApiSource)
    }
    
    fun createLeaderBoardRepository(
        leaderBoardApiSource: LeaderBoardApiSource
    ): LeaderBoardRepository {
        return LeaderBoardRepository(leaderBoardApiSource)
    }
    
    fun createLikeRepository(
        apiSource: LikeApiSource
    ): LikeRepository {
        return LikeRepository(apiSource)
    }
    
    fun createIxroRixRepository(
        apiSource: IxroRixApiSource
    ): IxroRixHolder {
        // The live schedule method returns a IxroRixHolder built on the given API source.
        return IxroRixHolder(apiSource)
    }
    
    fun createLoginRepository(
        loginApiSource: LoginApiSource
    ): LoginRepository {
        return LoginRepository(loginApiSource)
    }
    
    fun createMatchRepository(
        matchApiSource: MatchApiSource
    ): MatchApiComponent {
        // The return type here is MatchApiComponent, so callers resolving by type need that name,
        // not MatchRepository.
        return MatchApiComponent(matchApiSource)
    }
    
    fun createMiscRepository(
        miscApiSource: MiscApiSource,
        cache: ApiCache
    ): MiscRepository {
        // The caller supplies the ApiCache, so MiscRepository objects built by separate calls
        // share cached data only if they are given the same cache object.
        return MiscRepository(miscApiSource, cache)
    }
    
    fun createPetRepository(
        apiSource: PetApiSource
    ): PetApiRepository {
        return PetApiRepository(apiSource)
    }
    
    fun createPlanetRepository(
        apiSource: PlanetApiSource
    ): PlanetRepository {
        // This method also uses the parameter name apiSource, matching createBagRepository, so
        // named-argument callers can write apiSource = get() for both.
        return PlanetRepository(apiSource)
    }
    
    fun createPlaysRepository(
        apiSource: PlaysApiSource
    ): PlaysRepository {
        return PlaysRepository(apiSource)
    }
    
    fun createPurchaseRepository(
        apiSource: PurchaseApiSource,
        preferenceStorage: PreferenceStorage,
        firebaseAnalytics: FirebaseEventLogger
    ): PurchaseRepository {
        // Three collaborators go in by position: source, preferences, then logger. The factory
        // adds no defaults, so all three must be available wherever this is called.
        return PurchaseRepository(apiSource, preferenceStorage, firebaseAnalytics)
    }
    
    fun createRedEnvelopeRepository(
        apiSource: RedEnvelopeApiSource
    ): RedEnvelopeRepository {
        return RedEnvelopeRepository(apiSource)
    }
    
    fun createReportRepository(
        reportApiSource: ReportApiSource
    ): ReportRepository {
        return ReportRepository(reportApiSource)
    }
    
    fun createSocialShareRepository(
        apiSource: SocialShareApiSource
    ): SocialShareRepository {
        return SocialShareRepository(apiSource)
    }
    
    fun createTormeLinRepository(
        apiSource: TormeLinApiSource
    ): TormeLinRepository {
        // Like the other single-source repositories, this one receives the source exactly as
        // passed. No check confirms it came from this factory's Retrofit instance.
        return TormeLinRepository(apiSource)
    }
    
    fun createUserRepository(
        userApiSource: UserApiSource
    ): UserRepository {
        return UserRepository(userApiSource)
    }
    
    fun createVoiceBottleRepository(
        voiceBottleApiSource: VoiceBottleApiSource
    ): VoiceBottleRepository {
        // Any source of the right type is accepted here, including one built from a differently
        // configured Retrofit, because the repository methods never compare against the factory's
        // own instance.
        return VoiceBottleRepository(voiceBottleApiSource)
    }
}
