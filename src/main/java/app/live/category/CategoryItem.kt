/*
 * Wraps a Category with a mutable selection flag for list diffing. isSameItem matches rows by
 * categoryId alone, while equals and hashCode also compare the whole category and the flag, so a
 * selection change counts as changed content.
 */
package app.live.category

import app.bindingadapters.DiffItem
import com.privolor.waveradio.dto.live.Category

class CategoryItem(val category: Category, var isSelected: Boolean) : DiffItem<CategoryItem> {

    override fun isSameItem(item: CategoryItem): Boolean = item.category.categoryId == category.categoryId

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is CategoryItem) {
            return false
        }

        if (category != other.category) {
            return false
        }

        return isSelected == other.isSelected
    }

    override fun hashCode(): Int {
        var result = category.hashCode()
        // Combines both fields that equals compares, so equal items always hash equally.
        result = 31 * result + isSelected.hashCode()
        return result
    }

    override fun toString(): String = "CategoryItem(category=$category, isSelected=$isSelected)"
}
