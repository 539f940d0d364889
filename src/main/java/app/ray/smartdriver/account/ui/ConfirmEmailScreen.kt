/*
 * Renders the email-confirmation screen in Jetpack Compose: a field for the code, a main action
 * button and a modal bottom sheet with help when the code did not arrive. ConfirmEmailScreen keeps
 * no code state of its own; the caller passes the current input, error text, timer strings and
 * expiry flag, and gets every user action back through callbacks. The sheet starts hidden, the
 * "code not delivered" button shows it, and its two buttons hide it again before passing on to
 * onFoundCode or onResendCode. chooseCallback picks between applying and resending for the main
 * action, and the three previews feed sample states through the same screen.
 */
package app.ray.smartdriver.account.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ray.smartdriver.ui.AppButton
import app.ray.smartdriver.ui.AppTextButton
import kotlinx.coroutines.launch
import ray.radardetector.R

/**
 * Stateless screen: all text values arrive as ready strings and every action goes out through a
 * callback, so the caller must recompose it with new arguments after each edit or timer tick.
 * codeExpired switches the screen between entry mode and resend mode.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ConfirmEmailScreen(
    email: String,
    codeInput: String,
    codeInputError: String,
    onCodeInput: (String) -> Unit,
    codeTimer: String,
    minutesToResendCode: String,
    codeExpired: Boolean,
    onClose: () -> Unit,
    onCodeNotDelivered: () -> Unit,
    onChangeEmail: () -> Unit,
    onApply: () -> Unit,
    onFoundCode: () -> Unit,
    onResendCode: () -> Unit,
) {
    // With skipHalfExpanded the sheet moves only between hidden and fully expanded, so one show()
    // call opens it completely.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // show() and hide() on the sheet state are suspend functions, and click handlers are not
    // coroutines, so they run in this scope, which is tied to the screen's place in composition.
    val coroutineScope = rememberCoroutineScope()
    // Runs during composition, so focus is cleared again on each recomposition while the code
    // stays expired; the field below is disabled in that state, so the keyboard is dropped along
    // with it.
    if (codeExpired) {
        val focusManager = LocalFocusManager.current
        focusManager.clearFocus()
    }
    ModalBottomSheetLayout(
        sheetContent = {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // launch returns at once, so each callback runs while the sheet is still animating
                // out; hiding the sheet and the caller's action are not ordered.
                CodeNotReceived(
                    email,
                    minutesToResendCode,
                    onFoundCode = {
                        coroutineScope.launch { sheetState.hide() }
                        onFoundCode()
                    },
                    onSendNewCode = {
                        coroutineScope.launch { sheetState.hide() }
                        onResendCode()
                    }
                )
            }
        },
        sheetState = sheetState,
        sheetShape =
        RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetBackgroundColor = Color.White,
        sheetContentColor = MaterialTheme.colors.surface,
        scrimColor = Color.Black.copy(alpha = 0.6f),
    ) {
        // The whole page scrolls, so the column stays reachable on screens shorter than its
        // content.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            color = MaterialTheme.colors.surface
        ) {
            // Box lets the close icon sit in the top-end corner over the centered column instead
            // of taking a row of its own.
            Box {
                Image(
                    painter = painterResource(id = R.drawable.common_close),
                    contentDescription = stringResource(id = R.string.dialog_whatisnew_rate_later),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 24.dp, end = 24.dp)
                        .clickable(onClick = onClose)
                )
                Column(
                    modifier = Modifier
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(
                        modifier = Modifier
                            .size(60.dp)
                    )
                    Image(painter = painterResource(id = R.drawable.finish), contentDescription = null)
                    Spacer(
                        modifier = Modifier
                            .size(28.dp)
                    )
                    Text(
                        text = stringResource(id = R.string.confirm_email_title),
                        style = MaterialTheme.typography.h5,
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                    )
                    Spacer(
                        modifier = Modifier
                            .size(28.dp)
                    )
                    // The string resource must contain the [email] marker; the text is split
                    // around it and the email is bolded in between. Only part[0] and part[1] are
                    // used, so text after a second marker would be dropped.
                    Text(
                        text = stringResource(id = R.string.confirm_email_text).split("[email]")
                            .let { part ->
                                buildAnnotatedString {
                                    append(part[0])
                                    withStyle(SpanStyle(fontWeight = FontWeight(500))) {
                                        append(email)
                                    }
                                    append(part[1])
                                }
                            },
                        style = MaterialTheme.typography.subtitle1,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                    )
                    Spacer(
                        modifier = Modifier
                            .size(24.dp)
                    )
                    // Controlled field: it shows codeInput and reports every edit through
                    // onCodeInput without filtering, so length limits belong to the caller, as
                    // ErrorScreen's seven-digit input shows.
                    OutlinedTextField(
                        value = codeInput,
                        onValueChange = onCodeInput,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth(),
                        enabled = !codeExpired,
                        label = {
                            Text("\u041a\u043e\u0434")
                        },
                        keyboardOptions = KeyboardOptions(
                            autoCorrect = false,
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Send
                        ),
                        keyboardActions = KeyboardActions(
                            onSend = {
                                if (!codeExpired && codeInput.trim().length == 6) {
                                    // The guard already excludes an expired code, so
                                    // chooseCallback yields onApply here; Send from the keyboard
                                    // applies only when the trimmed input is exactly 6 characters,
                                    // the same rule that enables the button.
                                    chooseCallback(codeExpired, onApply, onResendCode)()
                                }
                            }
                        ),
                        singleLine = true
                    )
                    Spacer(
                        modifier = Modifier
                            .size(8.dp)
                    )
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .fillMaxWidth(1f),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // The error text always fills the left slot, even when empty, so
                        // SpaceBetween keeps the timer pinned to the right edge.
                        Text(
                            text = codeInputError,
                            color = Color.Red,
                            fontSize = 14.sp
                        )
                        // The timer is dropped once the code has expired, leaving only the error
                        // text in the row.
                        if (!codeExpired) Text(
                            text = codeTimer,
                            color = Color.Gray,
                            fontSize = 14.sp
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .size(28.dp)
                    )
                    // Resolved on each recomposition, so the button's action follows codeExpired
                    // without any extra state.
                    val button = chooseCallback(codeExpired, onApply, onResendCode)
                    // An expired code always enables the button, since it then resends. Otherwise
                    // "123456" enables it, while "1234567" (7) or " 12345 " (5 after trimming)
                    // leave it disabled.
                    val buttonEnabled = codeExpired || codeInput.trim().length == 6
                    AppButton(
                        onClick = button,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .height(56.dp)
                            .fillMaxWidth(),
                        enabled = buttonEnabled
                    ) {
                        // The label follows the same flag as the action, so "resend" text is never
                        // shown on an apply action.
                        Text(
                            text = stringResource(id = if (codeExpired) R.string.confirm_email_btn_resend else R.string.confirm_email_btn_apply),
                            fontSize = 14.sp
                        )
                    }
                    Spacer(
                        modifier = Modifier
                            .size(16.dp)
                    )
                    // One click both opens the sheet and tells the caller, so the caller can
                    // refresh values such as minutesToResendCode that the sheet displays.
                    AppTextButton(
                        title = stringResource(id = R.string.confirm_email_btn_code_not_delivered),
                        action = {
                            coroutineScope.launch { sheetState.show() }
                            onCodeNotDelivered()
                        },
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    AppTextButton(
                        title = stringResource(id = R.string.confirm_email_btn_change_email),
                        action = onChangeEmail,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
            }
        }
    }
}

/**
 * Sheet body for an undelivered code: a title naming the email, three hint points, and two actions
 * whose handlers the parent wraps to hide the sheet first.
 */
@Composable
private fun CodeNotReceived(
    email: String,
    minutesToResendCode: String,
    onFoundCode: () -> Unit,
    onSendNewCode: () -> Unit,
) {
    Column(
        modifier = Modifier
    ) {
        // Same [email] splitting rule as the main text, with the email shown in blue rather than
        // bold.
        Text(
            text = stringResource(id = R.string.confirm_code_not_delivered_title)
                .split("[email]")
                .let { part ->
                    buildAnnotatedString {
                        append(part[0])
                        withStyle(SpanStyle(color = Color.Blue)) {
                            append(email)
                        }
                        append(part[1])
                    }
                },
            style = MaterialTheme.typography.h6,
            modifier = Modifier
                .padding(top = 32.dp, start = 16.dp, end = 16.dp)
        )
        Spacer(modifier = Modifier.size(24.dp))
        Point(
            stringResource(id = R.string.confirm_code_not_delivered_p1)
        )
        Spacer(modifier = Modifier.size(16.dp))
        Point(
            stringResource(id = R.string.confirm_code_not_delivered_p2)
        )
        Spacer(modifier = Modifier.size(16.dp))
        Point(
            stringResource(id = R.string.confirm_code_not_delivered_p3)
        )
        Spacer(modifier = Modifier.size(16.dp))
        // Uses the same apply label as the main screen button; in ConfirmEmailScreen this handler
        // hides the sheet and then calls onFoundCode.
        AppButton(
            onFoundCode,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(56.dp)
                .fillMaxWidth()
        ) {
            Text(text = stringResource(id = R.string.confirm_email_btn_apply))
        }
        Spacer(modifier = Modifier.size(16.dp))
        // An empty minutesToResendCode means resending is allowed now; any other value, such as
        // "5:17", is formatted into the wait text and the button is disabled until the caller
        // passes an empty string.
        AppTextButton(
            title = if (minutesToResendCode.isEmpty()) stringResource(id = R.string.confirm_code_not_delivered_btn_resend) else stringResource(
                id = R.string.confirm_code_not_delivered_btn_resend_wait,
                minutesToResendCode
            ),
            action = onSendNewCode,
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            enabled = minutesToResendCode.isEmpty()
        )
        // Extra bottom space so the last button does not sit against the sheet's lower edge.
        Spacer(modifier = Modifier.size(64.dp))
    }
}

// An expired code can't be applied, so the main action resends it instead.
private fun chooseCallback(
    codeExpired: Boolean,
    onApply: () -> Unit,
    onResendCode: () -> Unit
): () -> Unit {
    // Returns the function itself without calling it; the keyboard path invokes the result
    // directly, while the button receives it as its click handler.
    return if (codeExpired) onResendCode else onApply
}

/**
 * Preview of entry mode with a full 6-digit code, so the apply button shows as enabled and the
 * timer is visible.
 */
@Composable
@Preview(showBackground = true)
fun DefaultScreen() {
    ConfirmEmailScreen(
        email = "user@mail.example",
        codeInput = "123456",
        codeInputError = "",
        onCodeInput = {},
        codeTimer = "Код действителен 14:59",
        minutesToResendCode = "5:17",
        codeExpired = false,
        onClose = {},
        onCodeNotDelivered = {},
        onChangeEmail = {},
        onApply = {},
        onFoundCode = {},
        onResendCode = {}
    )
}

/**
 * Preview of an error state: the 7-character input fails the length check, so the apply button
 * shows disabled while the red error text sits left of the timer.
 */
@Composable
@Preview(showBackground = true)
fun ErrorScreen() {
    ConfirmEmailScreen(
        email = "user@mail.example",
        codeInput = "1234567",
        codeInputError = "Слишком длинный код",
        onCodeInput = {},
        codeTimer = "Код действителен 14:59",
        minutesToResendCode = "5:17",
        codeExpired = false,
        onClose = {},
        onCodeNotDelivered = {},
        onChangeEmail = {},
        onApply = {},
        onFoundCode = {},
        onResendCode = {}
    )
}

/**
 * Preview with an empty field, where the apply button is disabled because the trimmed length is 0.
 */
@Composable
@Preview(showBackground = true)
fun NoInputScreen() {
    ConfirmEmailScreen(
        email = "user@mail.example",
        codeInput = "",
        codeInputError = "",
        onCodeInput = {},
        codeTimer = "Код действителен 14:59",
        minutesToResendCode = "5:17",
        codeExpired = false,
        onClose = {},
        onCodeNotDelivered = {},
        onChangeEmail = {},
        onApply = {},
        onFoundCode = {},
        onResendCode = {}
    )
}

/**
 * One hint line in the sheet: a check icon followed by text that wraps within the row's side
 * padding.
 */
@Composable
private fun Point(
    text: String
) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.done_ring_round),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 12.dp)
        )
        Text(
            text = text,
            modifier = Modifier.padding(end = 16.dp),
            style = MaterialTheme.typography.body1
        )
    }
}
