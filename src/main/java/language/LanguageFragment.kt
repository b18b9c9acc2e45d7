/*
 * Shows the language list and applies the language the user taps. onViewCreated marks the row
 * whose code matches the stored preference, or a default from resources when none is stored. A
 * tap, routed through LanguageItemDelegate, clears the settings, sends the code to the server and
 * stores it. On the next settings emission it sets the activity locale and recreates the activity.
 * Every subscription is added to disposables.
 */
package language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.items.MultiTypeAdapter
import app.BaseFragment
import app.FragmentCallback
import app.bindingadapters.FragmentActivityProvider
import com.privolor.waveradio.BaseRadioActivity
import localization.LocaleManager
import com.privolor.waveradio.R
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.util.PreferenceStorage
import config.ConfigRepository
import app.ui.binding.ToolbarRecyclerBinding
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import app.util.getLocalizedString

class LanguageFragment : BaseFragment() {

    companion object Factory {
        fun create() = LanguageFragment()
    }

    private val userRepository: UserRepository by inject()
    private val viewModel: ConfigRepository by inject()
    private val preferenceStorage: PreferenceStorage by inject()
    private val mainView: FragmentCallback by FragmentActivityProvider(this)

    private val adapter by lazy {
        MultiTypeAdapter(
            LayoutInflater.from(context),
            1,
            // Saves the picked language remotely and locally, then applies its locale once settings reload
            arrayOf(LanguageItemDelegate {
                viewModel.clearSettings()
                userRepository
                    .updateLanguage(it.apiBody)
                    .subscribe()
                    .addTo(disposables)
                // The preference is written before the subscription below, so after recreate,
                // onViewCreated reads the new code and marks its row.
                preferenceStorage.language = it.apiBody

                // The locale is set and the activity recreated only when the host is a
                // BaseRadioActivity; any other host gets no locale change.
                viewModel
                    .observeSettings()
                    .subscribe { _ -> requireActivity().let { activity -> if (activity is BaseRadioActivity) { LocaleManager.setLocale(activity, it.locale); activity.recreate() } } }
                    .addTo(disposables)
            })
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ToolbarRecyclerBinding.inflate(inflater, container, false).also { setViewBinding(it) }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding =
            requireBinding<ToolbarRecyclerBinding>()

        viewModel
            .observeSettings()
            .subscribe()
            .addTo(disposables)

        with(binding.recyclerView) {
            adapter = this@LanguageFragment.adapter
            setHasFixedSize(true)

            // LanguageItems.items is one shared list, so its picked flags are changed in place and
            // stay set across fragment instances.
            LanguageItems.items
                .run {
                    // An empty preference means nothing is stored yet, so the default code from
                    // resources decides which row is marked.
                    val selectedLanguage =
                        preferenceStorage
                            .language
                            .let {
                                (
                                    if (it.isEmpty()) this@LanguageFragment.resources.getString(R.string.default_language_code)
                                    else it
                                    )
                            }
                    // map runs here only for its side effect. For example, a stored "ja" marks
                    // Japanese as picked and English and Traditional Chinese as not picked.
                    map { it.picked = it.item.apiBody == selectedLanguage }
                    this@LanguageFragment.adapter.updateItems(this, false)
                }
        }

        binding.toolbar.apply {
            title = requireContext().getLocalizedString("language_title")
            // Back goes through the host activity's FragmentCallback.
            setNavigationOnClickListener { mainView.onBackPressed() }
        }
    }
}
