/*
 * Asks the user for text in an input field and hands it to a callback when the positive button is
 * pressed. launch builds the fragment and attaches a listener. onCreateDialog inflates the field's
 * layout and reads the text only at click time. As in the confirm dialog, the listener is kept in
 * a field, so only instances made by launch report a result.
 */
package com.norsarix.sea_battle.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputEditText
import com.norsarix.sea_battle.R

class JoinIpDialogFragment : DialogFragment() {

    private var listener: OnClickDialogListener? = null

    companion object {
        private const val PARAM_MESSAGE = "message"
        private const val PARAM_TAG = "confirm_tag"

        fun launch(
            activity: FragmentActivity,
            onSuccess: (String) -> Unit
        ) {
            val args = Bundle().apply {
            }
            val dialog = JoinIpDialogFragment().apply {
                arguments = args
                listener = object : OnClickDialogListener {
                    override fun onPositiveClick(ip: String) {
                        // The raw field text is passed on as typed, with no trimming or format
                        // check, so an empty field yields an empty string.
                        onSuccess(ip)
                        dismiss()
                    }

                    override fun onNegativeClick() {

                    }
                }
            }
            dialog.show(activity.supportFragmentManager, PARAM_TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        // Inflated with no parent because AlertDialog attaches the view itself.
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_join_ip, null)
        val text = view.findViewById<TextInputEditText>(R.id.edit_ip)

        builder.setTitle(R.string.label_join_ip)
            .setView(view)
            .setPositiveButton(R.string.message_yes) { _, _ ->
                listener?.onPositiveClick(text.text.toString())
            }
            .setNegativeButton(R.string.message_cancel) { _, _ ->
                listener?.onNegativeClick()
            }
        return builder.create()
    }

    interface OnClickDialogListener {
        fun onPositiveClick(ip: String)
        fun onNegativeClick()
    }
}
