/*
 * Declares the Koin module that registers every API source and repository definition as a
 * singleton. Each provider object is passed as the definition function. Koin calls it with the
 * requesting scope, and the provider pulls its own dependencies from that scope.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * single keeps one instance per Koin container. Each provider's lambda therefore runs once, on the
 * first request, and later requests share the same source or repository. Every provider shown here
 * resolves ApiServiceFactory, so the application must also load a definition for that type.
 */
val apiModule: Module = module {
    // Registration order here does not decide creation order, because dependencies are looked up
    // when an instance is first requested.
    single(definition = BagApiSourceProvider)
    // This is listed before GameApiSourceProvider and still works. GameApiSource is resolved only
    // when GameRepository is first requested, after the whole module is loaded.
    single(definition = GameRepositoryProvider)
    single(definition = GameApiSourceProvider)
    single(definition = CollectionsRepositoryProvider)
    single(definition = CollectionsApiSourceProvider)
    single(definition = PetRepositoryProvider)
    single(definition = LoginApiSourceProvider)
    single(definition = PetApiSourceProvider)
    single(definition = DailyMissionRepositoryProvider)
    single(definition = DailyMissionApiSourceProvider)
    single(definition = SocialShareRepositoryProvider)
    single(definition = SocialShareApiSourceProvider)
    single(definition = TormeLinRepositoryProvider)
    single(definition = TormeLinApiSourceProvider)
    single(definition = LikeRepositoryProvider)
    single(definition = LikeApiSourceProvider)
    single(definition = CommentRepositoryProvider)
    single(definition = LoginRepositoryProvider)
    single(definition = CommentApiSourceProvider)
    single(definition = UserApiSourceProvider)
    single(definition = UserRepositoryProvider)
    single(definition = AdminApiSourceProvider)
    single(definition = AdminRepositoryProvider)
    single(definition = WaveApiFactory)
    single(definition = ForumRepositoryFactory)
    single(definition = DomainExceptionParserFactory)
    single(definition = ForumApiSourceFactory)
    single(definition = GiftApiSourceFactory)
    single(definition = GiftRepositoryFactory)
    single(definition = IxroRixRepositoryFactory)
    single(definition = LeaderBoardApiSourceFactory)
    single(definition = LeaderBoardRepositoryFactory)
    single(definition = MatchApiSourceFactory)
    single(definition = MatchRepositoryFactory)
    single(definition = MiscApiSourceFactory)
    single(definition = MiscRepositoryFactory)
    single(definition = PlaysApiSourceFactory)
    single(definition = PlaysRepositoryFactory)
    single(definition = PurchaseApiSourceFactory)
    single(definition = PurchaseRepositoryFactory)
    single(definition = RedEnvelopeApiSourceFactory)
    single(definition = RedEnvelopeRepositoryFactory)
    single(definition = ReportApiSourceFactory)
    single(definition = ReportRepositoryFactory)
    single(definition = VoiceBottleApiSourceFactory)
    single(definition = VoiceBottleRepositoryFactory)
    single(definition = BagRepositoryFactory)
    single(definition = PlanetApiSourceFactory)
    single(definition = PlanetRepositoryFactory)
}
