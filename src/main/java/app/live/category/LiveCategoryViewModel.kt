/*
 * Holds the live category list and the chosen category, and persists the choice through
 * PreferenceStorage. buildCategoryItems turns the live config's categories into CategoryItems and
 * marks the one whose id matches the selection. If there is no config, it publishes null.
 * selectCategory updates the selection, stores it, and flips the flags on the already published
 * items in place.
 */
package app.live.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.accountlogin.DisposableViewModel
import app.event.LiveRepository
import com.privolor.waveradio.dto.live.Category
import com.privolor.waveradio.util.PreferenceStorage

class LiveCategoryViewModel(private val preferenceStorage: PreferenceStorage, private val liveConfigRepository: LiveRepository) : DisposableViewModel() {

    private val _categoryItems = MutableLiveData<List<CategoryItem>?>()
    val categoryItems: LiveData<List<CategoryItem>?> = _categoryItems
    private val _selectedCategory = MutableLiveData<Category?>()
    val selectedCategory: LiveData<Category?> = _selectedCategory

    init {
        // Restore the stored category only if the current config still offers it
        val category = preferenceStorage.getSelectedLiveCategory()
        val liveConfig = liveConfigRepository.getLiveConfig()
        // contains uses Category equality, so the stored category must match a config entry as a
        // whole, not just by id.
        if (category != null && liveConfig != null && liveConfig.categories.contains(category)) {
            (selectedCategory as MutableLiveData<Category?>).value = category
        }
    }

    fun buildCategoryItems() {
        var items: List<CategoryItem>? = null
        liveConfigRepository.getLiveConfig()?.let {
            items = it.categories.map { category ->
                CategoryItem(category, category.categoryId == _selectedCategory.value?.categoryId)
            }
        }
        _categoryItems.value = items
    }

    fun selectCategory(selectedCategory: Category) {
        _selectedCategory.value = selectedCategory
        preferenceStorage.setSelectedLiveCategory(selectedCategory)
        // Changes the items already published without setting a new list on _categoryItems.
        categoryItems.value?.forEach {
            it.isSelected = selectedCategory.categoryId == it.category.categoryId
        }
    }
}
