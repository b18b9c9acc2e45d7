package app.di

import android.app.Application
import app.groupchat.CircleChatListViewModel
import app.groupchat.CircleRoomInfoViewModel
import app.groupchat.CircleViewModel
import app.groupchat2.ChatRoomViewModel
import app.groupchat2.GroupChatSettingViewModel
import app.groupchat2.GroupChatUserViewModel
import app.login.LoginRepository
import circle.room.CircleChatRoomViewModel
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

/**
 * Registers the circle and group-chat view models, each built fresh on every request through its
 * own definition.
 */
internal object CircleModule : Lambda<Unit>(1), Function1<yc.a_2, Unit> {
    override fun invoke(module: yc.a_2) {
        defineModule(module)
    }

    /**
     * Each block repeats the same three steps: build the definition, wrap it in a holder, then
     * hand the holder to the module and to uc.e_2.
     */
    fun defineModule(module: yc.a_2) {
        val secondaryTypes: List<KClass<*>> = emptyList<KClass<*>>()
        // The ChatRoomViewModel factory lives in a separate object, so its dependencies are
        // resolved there and not in this function.
        val definition: Function2<Cc.a_2, zc.a_2, ChatRoomViewModel> = ChatRoomViewModelDefinition
        // The null third argument means no qualifier, so a second unqualified ChatRoomViewModel
        // registration would collide with this one.
        val def: uc.a_2<ChatRoomViewModel> = uc.a_2(
            Bc.d_2.e.a(),
            Reflection.getOrCreateKotlinClass(ChatRoomViewModel::class.java),
            null,
            definition,
            uc.d_2.Factory,
            secondaryTypes
        )
        val holder: wc.a_2<ChatRoomViewModel> = wc.a_2(def)
        // The holder is added to the module before uc.e_2 receives it; keep that order when adding
        // blocks.
        module.f(holder)
        uc.e_2(module, holder)

        // All three dependencies are looked up by class with no qualifier, so each must have
        // exactly one unqualified binding.
        val definition2: Function2<Cc.a_2, zc.a_2, GroupChatSettingViewModel> = { scope, _ ->
            GroupChatSettingViewModel(
                scope.b(Reflection.getOrCreateKotlinClass(MessageApiClient::class.java), null, null) as MessageApiClient,
                scope.b(Reflection.getOrCreateKotlinClass(ReportRepository::class.java), null, null) as ReportRepository,
                scope.b(
                    Reflection.getOrCreateKotlinClass(DomainExceptionParser::class.java),
                    null,
                    null
                ) as DomainExceptionParser
            )
        }
        val def2: uc.a_2<GroupChatSettingViewModel> = uc.a_2(
            Bc.d_2.e.a(),
            Reflection.getOrCreateKotlinClass(GroupChatSettingViewModel::class.java),
            null,
            definition2,
            uc.d_2.Factory,
            emptyList<KClass<*>>()
        )
        val holder2: wc.a_2<GroupChatSettingViewModel> = wc.a_2(def2)
        module.f(holder2)
        uc.e_2(module, holder2)

        // LoginRepository is taken from the application's scope while MessageApiClient comes from
        // the requesting scope, so the two may differ in lifetime.
        val definition3: Function2<Cc.a_2, zc.a_2, GroupChatUserViewModel> = { scope, _ ->
            GroupChatUserViewModel(
                scope.b(Reflection.getOrCreateKotlinClass(MessageApiClient::class.java), null, null) as MessageApiClient,
                // resolved from the application's own scope rather than the view model's
                (mc.b_2.a(scope) as WaveApplication).scope.b(
                    Reflection.getOrCreateKotlinClass(LoginRepository::class.java),
                    null,
                    null
                ) as LoginRepository
            )
        }
        val def3: uc.a_2<GroupChatUserViewModel> = uc.a_2(
            Bc.d_2.e.a(),
            Reflection.getOrCreateKotlinClass(GroupChatUserViewModel::class.java),
            null,
            definition3,
            uc.d_2.Factory,
            emptyList<KClass<*>>()
        )
        val holder3: wc.a_2<GroupChatUserViewModel> = wc.a_2(def3)
        module.f(holder3)
        uc.e_2(module, holder3)

        // CircleViewModel takes no dependencies and ignores both scope and parameters.
        val definition4: Function2<Cc.a_2, zc.a_2, CircleViewModel> = { _, _ -> CircleViewModel() }
        val def4: uc.a_2<CircleViewModel> = uc.a_2(
            Bc.d_2.e.a(),
            Reflection.getOrCreateKotlinClass(CircleViewModel::class.java),
            null,
            definition4,
            uc.d_2.Factory,
            emptyList<KClass<*>>()
        )
        val holder4: wc.a_2<CircleViewModel> = wc.a_2(def4)
        module.f(holder4)
        uc.e_2(module, holder4)

        // The caller must pass a CircleTab at position 0, or the cast throws when the view model
        // is created.
        val definition5: Function2<Cc.a_2, zc.a_2, CircleChatListViewModel> = { scope, parameters ->
            CircleChatListViewModel(
                parameters.b(0, Reflection.getOrCreateKotlinClass(CircleTab::class.java)) as CircleTab,
                scope.b(Reflection.getOrCreateKotlinClass(CircleRepository::class.java), null, null) as CircleRepository
            )
        }
        val def5: uc.a_2<CircleChatListViewModel> = uc.a_2(
            Bc.d_2.e.a(),
            Reflection.getOrCreateKotlinClass(CircleChatListViewModel::class.java),
            null,
            definition5,
            uc.d_2.Factory,
            emptyList<KClass<*>>()
        )
        val holder5: wc.a_2<CircleChatListViewModel> = wc.a_2(def5)
        module.f(holder5)
        uc.e_2(module, holder5)

        // The caller must supply a CircleRoomDto at position 0; the other four dependencies come
        // from the scope.
        val definition6: Function2<Cc.a_2, zc.a_2, CircleChatRoomViewModel> = { scope, parameters ->
            CircleChatRoomViewModel(
                parameters.b(0, Reflection.getOrCreateKotlinClass(CircleRoomDto::class.java)) as CircleRoomDto,
                scope.b(Reflection.getOrCreateKotlinClass(CircleRepository::class.java), null, null) as CircleRepository,
                scope.b(Reflection.getOrCreateKotlinClass(MessageApiClient::class.java), null, null) as MessageApiClient,
                scope.b(Reflection.getOrCreateKotlinClass(ReportRepository::class.java), null, null) as ReportRepository,
                scope.b(
                    Reflection.getOrCreateKotlinClass(DomainExceptionParser::class.java),
                    null,
                    null
                ) as DomainExceptionParser
            )
        }
        val def6: uc.a_2<CircleChatRoomViewModel> = uc.a_2(
            Bc.d_2.e.a(),
            Reflection.getOrCreateKotlinClass(CircleChatRoomViewModel::class.java),
            null,
            definition6,
            uc.d_2.Factory,
            emptyList<KClass<*>>()
        )
        val holder6: wc.a_2<CircleChatRoomViewModel> = wc.a_2(def6)
        module.f(holder6)
        uc.e_2(module, holder6)

        // This is a different CircleRoomViewModel class from CircleChatRoomViewModel above, yet it
        // takes the same CircleRoomDto at position 0.
        val definition7: Function2<Cc.a_2, zc.a_2, com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel> =
            { scope, parameters ->
                com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel(
                    parameters.b(0, Reflection.getOrCreateKotlinClass(CircleRoomDto::class.java)) as CircleRoomDto,
                    scope.b(Reflection.getOrCreateKotlinClass(CircleRepository::class.java), null, null) as CircleRepository,
                    scope.b(
                        Reflection.getOrCreateKotlinClass(DomainExceptionParser::class.java),
                        null,
                        null
                    ) as DomainExceptionParser,
                    scope.b(
                        Reflection.getOrCreateKotlinClass(com.privolor.waveradio.api.user.UserRepository::class.java),
                        null,
                        null
                    ) as com.privolor.waveradio.api.user.UserRepository,
                    scope.b(Reflection.getOrCreateKotlinClass(Application::class.java), null, null) as Application
                )
            }
        val def7: uc.a_2<com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel> = uc.a_2(
            Bc.d_2.e.a(),
            Reflection.getOrCreateKotlinClass(com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel::class.java),
            null,
            definition7,
            uc.d_2.Factory,
            emptyList<KClass<*>>()
        )
        val holder7: wc.a_2<com.privolor.waveradio.message.groupchat.circle.room.CircleRoomViewModel> = wc.a_2(def7)
        module.f(holder7)
        uc.e_2(module, holder7)

        // The room info view model also expects a CircleRoomDto at position 0.
        val definition8: Function2<Cc.a_2, zc.a_2, CircleRoomInfoViewModel> = { scope, parameters ->
            CircleRoomInfoViewModel(
                parameters.b(0, Reflection.getOrCreateKotlinClass(CircleRoomDto::class.java)) as CircleRoomDto,
                scope.b(Reflection.getOrCreateKotlinClass(CircleRepository::class.java), null, null) as CircleRepository,
                scope.b(
                    Reflection.getOrCreateKotlinClass(DomainExceptionParser::class.java),
                    null,
                    null
                ) as DomainExceptionParser
            )
        }
        val def8: uc.a_2<CircleRoomInfoViewModel> = uc.a_2(
            Bc.d_2.e.a(),
            Reflection.getOrCreateKotlinClass(CircleRoomInfoViewModel::class.java),
            null,
            definition8,
            uc.d_2.Factory,
            emptyList<KClass<*>>()
        )
        val holder8: wc.a_2<CircleRoomInfoViewModel> = wc.a_2(def8)
        module.f(holder8)
        uc.e_2(module, holder8)
    }
}
