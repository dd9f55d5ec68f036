/*
 * Shows an alert with a caller-supplied message and runs a callback when the positive button is
 * pressed. launch stores the message in the fragment arguments and attaches a listener.
 * onCreateDialog reads the message back and wires each button to that listener. The listener lives
 * only in this instance's field, not in the arguments, so only dialogs created through launch have
 * one.
 */
package com.norsarix.sea_battle.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.norsarix.sea_battle.R

class ConfirmDialogFragment : DialogFragment() {

    private var title = ""
    /**
     * Set only by launch. While it is null, both buttons just close the dialog.
     */
    private var listener: OnClickDialogListener? = null

    companion object {
        private const val PARAM_MESSAGE = "message"
        private const val PARAM_TAG = "confirm_tag"

        fun launch(
            activity: FragmentActivity,
            message: String?,
            onSuccess: () -> Unit
        ) {
            val args = Bundle().apply {
                putString(PARAM_MESSAGE, message)
            }
            val dialog = ConfirmDialogFragment().apply {
                arguments = args
                listener = object : OnClickDialogListener {
                    override fun onPositiveClick() {
                        // The callback runs before dismiss, so it executes while the dialog is
                        // still attached.
                        onSuccess()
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
        // A missing or null message becomes an empty string.
        this.title = arguments?.getString(PARAM_MESSAGE, "") ?: ""
        val builder = AlertDialog.Builder(requireContext())

        builder.setMessage(title)
            .setPositiveButton(R.string.message_quit) { _, _ ->
                listener?.onPositiveClick()
            }
            .setNegativeButton(R.string.message_cancel) { _, _ ->
                listener?.onNegativeClick()
            }
        return builder.create()
    }

    interface OnClickDialogListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }
}
