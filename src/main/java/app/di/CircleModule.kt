/*
 * Registers eight view model definitions into a Koin module, each as a factory so that every
 * request builds a fresh instance. The object is itself a module declaration block: invoking it
 * with a Module runs defineModule. For each view model, defineModule builds a lambda from scope
 * and parameters to the instance, wraps it in a BeanDefinition and a FactoryInstanceFactory, and
 * indexes that holder by its primary type. Most dependencies are resolved by type from the
 * requesting scope, a few from the WaveApplication's scope, and some constructor values come from
 * positional parameters the caller passes.
 */
package app.di

import android.app.Application
import app.groupchat.CircleChatListViewModel
import app.groupchat.CircleRoomInfoViewModel
import app.groupchat.CircleViewModel
import app.groupchat2.ChatRoomViewModel
import app.groupchat2.GroupChatSettingViewModel
import app.groupchat2.GroupChatUserViewModel
import app.login.UserRepository
import circle.room.CircleRoomViewModel as CircleChatRoomViewModel
import com.privolor.waveradio.WaveApplication
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.api.message.circle.CircleRepository
import com.privolor.waveradio.api.message.circle.CircleTab
import com.privolor.waveradio.api.report.ReportRepository
import com.privolor.waveradio.dto.message.circle.CircleRoomDto
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import org.koin.core.module.Module
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.qualifier.named
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Typed as a one-argument function on Module, so it can be passed wherever a module declaration
 * block is expected; the arity 1 given to Lambda matches that single Module argument.
 */
internal object CircleModule : Lambda<Unit>(1), Function1<Module, Unit> {
    /**
     * Delegates straight to defineModule and returns Unit, so calling the object and calling
     * defineModule register the same definitions.
     */
    override fun invoke(module: Module) {
        defineModule(module)
    }

    /**
     * Each block repeats the same three steps: build the definition, wrap it in a holder, then
     * hand the holder to the module and to KoinDefinition.
     */
    fun defineModule(module: Module) {
        // No secondary types are declared here or in any later block, so each view model can be
        // looked up only by its own class, not by a supertype or interface it implements.
        val secondaryTypes: List<KClass<*>> = emptyList<KClass<*>>()
        // This is the only block whose factory is a named object instead of an inline lambda; the
        // other seven build their lambdas in place.
        val definition: Function2<Scope, ParametersHolder, ChatRoomViewModel> = ChatRoomViewModelDefinition
        // Arguments in order are the scope qualifier "_root_", the primary class used as the
        // lookup key, a null qualifier so resolution is by type alone, the factory, Kind.Factory
        // and the secondary types; every later block passes the same values except for the class
        // and the factory.
        val def: BeanDefinition<ChatRoomViewModel> = BeanDefinition(
            named("_root_"),
            Reflection.getOrCreateKotlinClass(ChatRoomViewModel::class.java),
            null,
            definition,
            Kind.Factory,
            secondaryTypes
        )
        // A FactoryInstanceFactory runs the definition on every get and caches nothing, so two
        // requests for ChatRoomViewModel give two separate objects.
        val holder: FactoryInstanceFactory<ChatRoomViewModel> = FactoryInstanceFactory(def)
        // The holder is added to the module before KoinDefinition receives it; keep that order when adding
        // blocks.
        module.indexPrimaryType(holder)
        KoinDefinition(module, holder)

        // All three dependencies are resolved by type from the requesting scope with no qualifier
        // and no parameters; the ParametersHolder is ignored, so anything a caller passes is
        // dropped.
        val definition2: Function2<Scope, ParametersHolder, GroupChatSettingViewModel> = { scope, _ ->
            GroupChatSettingViewModel(
                scope.get(Reflection.getOrCreateKotlinClass(MessageApiClient::class.java), null, null) as MessageApiClient,
                scope.get(Reflection.getOrCreateKotlinClass(ReportRepository::class.java), null, null) as ReportRepository,
                scope.get(
                    Reflection.getOrCreateKotlinClass(DomainExceptionParser::class.java),
                    null,
                    null
                ) as DomainExceptionParser
            )
        }
        val def2: BeanDefinition<GroupChatSettingViewModel> = BeanDefinition(
            named("_root_"),
            Reflection.getOrCreateKotlinClass(GroupChatSettingViewModel::class.java),
            null,
            definition2,
            Kind.Factory,
            emptyList<KClass<*>>()
        )
        val holder2: FactoryInstanceFactory<GroupChatSettingViewModel> = FactoryInstanceFactory(def2)
        module.indexPrimaryType(holder2)
        KoinDefinition(module, holder2)

        // UserRepository is taken from the application's scope while MessageApiClient comes from
        // the requesting scope, so the two may differ in lifetime.
        val definition3: Function2<Scope, ParametersHolder, GroupChatUserViewModel> = { scope, _ ->
            GroupChatUserViewModel(
                scope.get(Reflection.getOrCreateKotlinClass(MessageApiClient::class.java), null, null) as MessageApiClient,
                // resolved from the application's own scope rather than the view model's
                (scope.androidApplication() as WaveApplication).scope.get(
                    Reflection.getOrCreateKotlinClass(UserRepository::class.java),
                    null,
                    null
                ) as UserRepository
            )
        }
        val def3: BeanDefinition<GroupChatUserViewModel> = BeanDefinition(
            named("_root_"),
            Reflection.getOrCreateKotlinClass(GroupChatUserViewModel::class.java),
            null,
            definition3,
            Kind.Factory,
            emptyList<KClass<*>>()
        )
        val holder3: FactoryInstanceFactory<GroupChatUserViewModel> = FactoryInstanceFactory(def3)
        module.indexPrimaryType(holder3)
        KoinDefinition(module, holder3)

        // CircleViewModel needs nothing from the container, so its factory ignores both scope and
        // parameters and only calls the no-argument constructor.
        val definition4: Function2<Scope, ParametersHolder, CircleViewModel> = { _, _ -> CircleViewModel() }
        val def4: BeanDefinition<CircleViewModel> = BeanDefinition(
            named("_root_"),
            Reflection.getOrCreateKotlinClass(CircleViewModel::class.java),
            null,
            definition4,
            Kind.Factory,
            emptyList<KClass<*>>()
        )
        val holder4: FactoryInstanceFactory<CircleViewModel> = FactoryInstanceFactory(def4)
        module.indexPrimaryType(holder4)
        KoinDefinition(module, holder4)

        // The caller must pass a CircleTab as parameter 0; it goes straight to the constructor,
        // and CircleRepository is resolved from the scope. A value of another type at position 0
        // fails the cast with a ClassCastException.
        val definition5: Function2<Scope, ParametersHolder, CircleChatListViewModel> = { scope, parameters ->
            CircleChatListViewModel(
                parameters.elementAt(0, Reflection.getOrCreateKotlinClass(CircleTab::class.java)) as CircleTab,
                scope.get(Reflection.getOrCreateKotlinClass(CircleRepository::class.java), null, null) as CircleRepository
            )
        }
        val def5: BeanDefinition<CircleChatListViewModel> = BeanDefinition(
            named("_root_"),
            Reflection.getOrCreateKotlinClass(CircleChatListViewModel::class.java),
            null,
            definition5,
            Kind.Factory,
            emptyList<KClass<*>>()
        )
        val holder5: FactoryInstanceFactory<CircleChatListViewModel> = FactoryInstanceFactory(def5)
        module.indexPrimaryType(holder5)
        KoinDefinition(module, holder5)

        // Parameter 0 is cast to a nullable CircleRoomDto, so a caller may pass null for the room;
        // the two definitions that follow cast the same parameter to a non-null CircleRoomDto, and
        // a null fails there.
        val definition6: Function2<Scope, ParametersHolder, CircleChatRoomViewModel> = { scope, parameters ->
            CircleChatRoomViewModel(
                parameters.elementAt(0, Reflection.getOrCreateKotlinClass(CircleRoomDto::class.java)) as CircleRoomDto?,
                scope.get(Reflection.getOrCreateKotlinClass(CircleRepository::class.java), null, null) as CircleRepository,
                scope.get(Reflection.getOrCreateKotlinClass(MessageApiClient::class.java), null, null) as MessageApiClient,
                scope.get(Reflection.getOrCreateKotlinClass(ReportRepository::class.java), null, null) as ReportRepository,
                scope.get(
                    Reflection.getOrCreateKotlinClass(DomainExceptionParser::class.java),
                    null,
                    null
                ) as DomainExceptionParser
            )
        }
        val def6: BeanDefinition<CircleChatRoomViewModel> = BeanDefinition(
            named("_root_"),
            Reflection.getOrCreateKotlinClass(CircleChatRoomViewModel::class.java),
            null,
            definition6,
            Kind.Factory,
            emptyList<KClass<*>>()
        )
        val holder6: FactoryInstanceFactory<CircleChatRoomViewModel> = FactoryInstanceFactory(def6)
        module.indexPrimaryType(holder6)
        KoinDefinition(module, holder6)

        // This is a second view model named CircleRoomViewModel, from another package and written
        // fully qualified to keep it apart from the import alias CircleChatRoomViewModel; because
        // the primary classes differ, each gets its own index entry. scope.androidApplication()
        // must return a WaveApplication or the cast fails before UserRepository is looked up.
        val definition7: Function2<Scope, ParametersHolder, com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel> =
            { scope, parameters ->
                com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel(
                    parameters.elementAt(0, Reflection.getOrCreateKotlinClass(CircleRoomDto::class.java)) as CircleRoomDto,
                    scope.get(Reflection.getOrCreateKotlinClass(CircleRepository::class.java), null, null) as CircleRepository,
                    scope.get(
                        Reflection.getOrCreateKotlinClass(DomainExceptionParser::class.java),
                        null,
                        null
                    ) as DomainExceptionParser,
                    (scope.androidApplication() as WaveApplication).scope.get(
                        Reflection.getOrCreateKotlinClass(UserRepository::class.java),
                        null,
                        null
                    ) as UserRepository,
                    scope.get(Reflection.getOrCreateKotlinClass(Application::class.java), null, null) as Application
                )
            }
        val def7: BeanDefinition<com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel> = BeanDefinition(
            named("_root_"),
            Reflection.getOrCreateKotlinClass(com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel::class.java),
            null,
            definition7,
            Kind.Factory,
            emptyList<KClass<*>>()
        )
        val holder7: FactoryInstanceFactory<com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel> = FactoryInstanceFactory(def7)
        module.indexPrimaryType(holder7)
        KoinDefinition(module, holder7)

        // Like the block above, this needs a non-null CircleRoomDto at position 0, but it resolves
        // only CircleRepository and DomainExceptionParser from the scope.
        val definition8: Function2<Scope, ParametersHolder, CircleRoomInfoViewModel> = { scope, parameters ->
            CircleRoomInfoViewModel(
                parameters.elementAt(0, Reflection.getOrCreateKotlinClass(CircleRoomDto::class.java)) as CircleRoomDto,
                scope.get(Reflection.getOrCreateKotlinClass(CircleRepository::class.java), null, null) as CircleRepository,
                scope.get(
                    Reflection.getOrCreateKotlinClass(DomainExceptionParser::class.java),
                    null,
                    null
                ) as DomainExceptionParser
            )
        }
        val def8: BeanDefinition<CircleRoomInfoViewModel> = BeanDefinition(
            named("_root_"),
            Reflection.getOrCreateKotlinClass(CircleRoomInfoViewModel::class.java),
            null,
            definition8,
            Kind.Factory,
            emptyList<KClass<*>>()
        )
        val holder8: FactoryInstanceFactory<CircleRoomInfoViewModel> = FactoryInstanceFactory(def8)
        module.indexPrimaryType(holder8)
        KoinDefinition(module, holder8)
    }
}
