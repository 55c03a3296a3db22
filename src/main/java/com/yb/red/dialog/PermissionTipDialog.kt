package com.yb.red.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import com.yb.red.R
import com.yb.red.databinding.DialogPermissionTipBinding
import com.misano.lib.ktx.widget.setOnViewClickListener
import common.AppPackage

/**
 * Full-width dialog that ignores back press and outside taps, so it closes only through the close
 * icon or the settings action.
 */
class PermissionTipDialog(context: Context): ComponentDialog(context, R.style.BaseDialogStyle) {
    private val binding: DialogPermissionTipBinding by lazy {
        DialogPermissionTipBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        setContentView(binding.root)

        binding.ivClose.setOnViewClickListener {
            dismiss()
        }

        // Opens this app's system settings page so the user can grant the permission manually
        binding.ivOperation.setOnViewClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The "package" scheme plus a package name selects the details page of the app that
            // AppPackage.packageName() returns.
            val uri = Uri.fromParts("package", AppPackage.packageName(), null)
            intent.data = uri
            context.startActivity(intent)
            // It is dismissed right after settings launch, so it is already gone when the user
            // returns.
            dismiss()
        }
    }
}
