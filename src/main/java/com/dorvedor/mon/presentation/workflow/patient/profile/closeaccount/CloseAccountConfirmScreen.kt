/*
 * Renders a password confirmation step for closing an account and hands the typed password to the
 * caller when the close button is pressed. The caller owns all decisions: it passes loading,
 * enabled and error flags in and receives the password and back taps through callbacks. The
 * password lives only in local composition state, and a lifecycle observer clears it and hides the
 * keyboard on pause, then refocuses the field and reopens the keyboard shortly after resume. Two
 * private preview composables render the screen with fixed flags and toast callbacks.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.closeaccount

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import buttons.PrimaryButton
import buttons.PrimaryButtonColors
import com.dorvedor.mon.R
import components.AppTextField
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import preview.defaultPreviewVariant
import theme.Dimens
import theme.PreviewVariant
import theme.ThemePreviewWrapper

@OptIn(ExperimentalComposeUiApi::class)
@Suppress("LongMethod")
@Composable
fun CloseAccountConfirmScreen(
    isLoading: Boolean,
    isEnabled: Boolean,
    onPrimaryButtonClick: (String) -> Unit,
    onBackClick: () -> Unit,
    showError: Boolean = false,
) {
    // Held with remember rather than saved state, so the text is lost whenever this composable
    // leaves composition, in addition to the explicit clear on pause.
    var passwordInput by remember { mutableStateOf("") }

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Scope tied to this composition, so a pending delayed focus request is cancelled if the
    // screen leaves composition before the delay ends.
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    val focusManager = LocalFocusManager.current
    // Keyed on the lifecycle owner so the observer is moved to a new owner if it changes;
    // onDispose removes it so the observer does not outlive the screen.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Drop the typed password and hide the keyboard when the screen goes to the background
                Lifecycle.Event.ON_PAUSE -> {
                    passwordInput = ""
                    // force = false lets a focused node that refuses to give up focus keep it.
                    focusManager.clearFocus(force = false)
                    keyboardController?.hide()
                }

                Lifecycle.Event.ON_RESUME -> {
                    // When the observer is added to an already resumed lifecycle it is sent the
                    // catch-up events, so this branch also runs on first display and opens the
                    // keyboard after SHOW_KEYBOARD_DELAY.
                    scope.launch {
                        // The wait gives the lazily composed text field time to attach its
                        // focusRequester, since requesting focus through an unattached requester
                        // throws.
                        delay(SHOW_KEYBOARD_DELAY)
                        focusRequester.requestFocus()
                        keyboardController?.show()
                    }
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize().semantics { testTagsAsResourceId = true },
    ) {
        Scaffold(
            modifier = Modifier.fillMaxSize().imePadding(),
            topBar = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Back is blocked while a request is in progress; the close button below is
                    // gated only by isEnabled, not by isLoading.
                    IconButton(onClick = onBackClick, enabled = !isLoading) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            },
            containerColor = MaterialTheme.colorScheme.surface,
        ) { innerPadding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // The pointerInput key is Unit, so the tap detector is installed once;
                        // tapping empty space in the list drops focus from the password field.
                        detectTapGestures(onTap = { focusManager.clearFocus() })
                    }
                    .padding(innerPadding),
                contentPadding = PaddingValues(bottom = Dimens.screenPadding),
                verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
            ) {
                item {
                    Text(text = stringResource(R.string.confirm_close_account_password_label))
                }

                item {
                    Text(text = stringResource(R.string.confirm_close_account_password_supporting))
                }

                item {
                    AppTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester)
                            .padding(horizontal = Dimens.screenPadding),
                        label = stringResource(R.string.confirm_close_account_password_label),
                        supportingText = stringResource(R.string.confirm_close_account_password_supporting),
                        isError = showError,
                        value = passwordInput,
                        keyboardType = KeyboardType.Password,
                        onValueChange = { passwordInput = it },
                        contentDescription = stringResource(R.string.confirm_close_account_password_label),
                    )
                }

                item {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Spacer(modifier = Modifier.height(Dimens.buttonTopSpacing))
                        PrimaryButton(
                            text = stringResource(R.string.close_account),
                            onClick = { onPrimaryButtonClick(passwordInput) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterHorizontally)
                                .padding(horizontal = Dimens.buttonHorizontalPadding),
                            colors = PrimaryButtonColors(backgroundColor = colorResource(id = 2131099763)),
                            enabled = isEnabled,
                            contentDescription = stringResource(R.string.close_account),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Milliseconds waited on resume before requesting focus and showing the keyboard.
 */
private const val SHOW_KEYBOARD_DELAY = 500L

@Composable
private fun PreviewCloseAccountConfirmScreen(
    variant: PreviewVariant?,
) {
    val context: Context = LocalContext.current
    // A null variant falls back to defaultPreviewVariant, so both previews can be rendered without
    // an explicit theme variant.
    ThemePreviewWrapper(variant = variant ?: defaultPreviewVariant) {
        CloseAccountConfirmScreen(
            isLoading = false,
            isEnabled = true,
            onPrimaryButtonClick = { Toast.makeText(context, "Primary button clicked", Toast.LENGTH_SHORT).show() },
            onBackClick = { Toast.makeText(context, "Back clicked", Toast.LENGTH_SHORT).show() },
        )
    }
}

@Composable
private fun PreviewCloseAccountConfirmErrorScreen(
    variant: PreviewVariant?,
) {
    val context: Context = LocalContext.current
    ThemePreviewWrapper(variant = variant ?: defaultPreviewVariant) {
        // Same setup as the preview above except showError = true, which renders the field in its
        // error state.
        CloseAccountConfirmScreen(
            isLoading = false,
            isEnabled = true,
            showError = true,
            onPrimaryButtonClick = { Toast.makeText(context, "Primary button clicked", Toast.LENGTH_SHORT).show() },
            onBackClick = { Toast.makeText(context, "Back clicked", Toast.LENGTH_SHORT).show() },
        )
    }
}
