package category

import app.BaseFragment
import app.live.category.LiveCategoryFragment

/** The category picker of the live settings. */
object CategoryFragment {
    fun newInstance(): BaseFragment = LiveCategoryFragment.create()
}
