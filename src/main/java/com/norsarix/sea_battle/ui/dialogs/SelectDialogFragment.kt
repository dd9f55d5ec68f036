/*
 * Shows a list dialog in one of three modes (plain list, single choice or multi choice), built
 * from values read back out of the fragment's arguments Bundle. The companion launch packs a
 * title, items and a preselected index into that Bundle, always in single-choice mode. It also
 * sets the listener field, the only route by which picks reach the caller, and that field is not
 * stored in the arguments.
 */
package com.norsarix.sea_battle.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.norsarix.sea_battle.R

class SelectDialogFragment : DialogFragment() {

    /**
     * Chooses which AlertDialog list style onCreateDialog builds; a missing or unreadable value
     * falls back to WITHOUT_SELECT.
     */
    enum class Type {
        WITHOUT_SELECT, ONE_SELECT, MULTI_SELECT
    }

    private var listener: OnClickDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(PARAM_TITLE)
        val items = arguments?.getStringArray(PARAM_ITEMS) ?: arrayOf()
        val type = arguments?.getSerializable(PARAM_TYPE) as? Type ?: Type.WITHOUT_SELECT
        // getInt yields 0 when the key is absent, so with no preset choice the first item shows as
        // checked.
        val selectedItem = arguments?.getInt(PARAM_SELECTED_ITEM) ?: 0
        val selectedItems = arguments?.getIntArray(PARAM_SELECTED_ITEMS)?.toMutableList() ?: arrayListOf()
        val builder = AlertDialog.Builder(requireActivity())
        title?.let { builder.setTitle(title) }

        // Configure dialog
        when (type) {
            Type.WITHOUT_SELECT -> {
                builder.setItems(items) { _, position -> listener?.onSelect(listOf(position)) }
            }
            Type.ONE_SELECT -> {
                // Each click reports just the tapped position, and a single-choice click does not
                // close the dialog, so closing is left to the listener (launch does it when
                // dismiss is true).
                builder.setSingleChoiceItems(items, selectedItem) { _, position -> listener?.onSelect(listOf(position)) }
            }
            Type.MULTI_SELECT -> {
                // The checked array mirrors items by index; for example, three items with
                // selectedItems [2] give [false, false, true]. Toggles then add or remove
                // positions by value, and only the Yes button hands the list on, preset entries
                // first and then positions in the order they were ticked.
                builder.setMultiChoiceItems(items, items.indices.map { selectedItems.contains(it) }.toBooleanArray()) { _, position, isChecked ->
                    if (isChecked) selectedItems.add(position) else selectedItems.remove(position)
                }
                    .setPositiveButton(R.string.message_yes) { _, _ -> listener?.onSelect(selectedItems) }
                    .setNegativeButton(R.string.message_no) { _, _ -> }
            }
        }

        return builder.create()
    }

    companion object {

        private const val PARAM_TAG = "select_item"
        private const val PARAM_TITLE = "param_title"
        private const val PARAM_ITEMS = "param_items"
        private const val PARAM_TYPE = "param_type"
        private const val PARAM_SELECTED_ITEM = "param_selected_item"
        private const val PARAM_SELECTED_ITEMS = "param_selected_items"

        fun launch(activity: FragmentActivity, title: String?, items: Array<String>, selected: Int, dismiss: Boolean, onSelect: (position: Int) -> Unit) {
            val args = Bundle().apply {
                putString(PARAM_TITLE, title)
                putStringArray(PARAM_ITEMS, items)
                putInt(PARAM_SELECTED_ITEM, selected)
                putSerializable(PARAM_TYPE, Type.ONE_SELECT)
            }
            val dialog = SelectDialogFragment().apply {
                arguments = args
                listener = object : OnClickDialogListener {
                    override fun onSelect(positions: List<Int>) {
                        // Only ONE_SELECT is launched here, and its callback always passes a
                        // one-element list, so first() is the tapped index.
                        onSelect(positions.first())
                        if (dismiss) this@apply.dismiss()
                    }

                }
            }
            dialog.show(activity.supportFragmentManager, PARAM_TAG)
        }
    }

    interface OnClickDialogListener {
        fun onSelect(positions: List<Int>)
    }
}
