/*
 * Runs an on-screen keyboard built from caller-supplied letter and digit views, and types into
 * whichever EditText has focus in the referenced activity. Touching a key shows a popup hint above
 * it, and for one key label the popup adds an alternate key. Tapping that alternate key inserts
 * its own text and sets a flag, and while the flag is set the key's normal click inserts nothing;
 * the next key press clears it. A separate backspace view deletes characters with auto-repeat,
 * driven through a shared Handler. Helper methods enable, disable and recolour the key groups, or
 * style a TextInputLayout's error label.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import java.lang.ref.WeakReference
import ray.radardetector.R

class KeyboardPopup(
    activity: WeakReference<Activity>,
    letters: ArrayList<View>,
    digits: ArrayList<View>
) {

    /**
     * Weak reference: once the activity is gone, focus lookups return null and the key and
     * backspace handlers do nothing.
     */
    val activityRef = activity

    var popupWindow: PopupWindow

    val letterKeys = letters
    val digitKeys = digits

    /**
     * Handler() with no arguments binds to the Looper of the constructing thread, so backspace
     * repeats run on that thread.
     */
    val handler = Handler()
    /**
     * Holds only the latest posted repeat, so cancelBackspaceRepeat can remove just that one; each
     * deleteChar step replaces it.
     */
    var backspaceRunnable: Runnable? = null

    lateinit var inputMethodManager: InputMethodManager

    val keyHint: TextView

    val keyHintAdv: TextView
    val advKeyLayout: View
    /**
     * While true, insertKeyText ignores key clicks; showKeyPopup resets it on every ACTION_DOWN.
     */
    var advKeyPressed = false

    init
    {
        // The `!!` throws if the activity was already collected before construction.
        val appContext = activity.get()?.applicationContext!!
        popupWindow = PopupWindow(appContext)
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT)

        popupWindow.setBackgroundDrawable(appContext.resources.getDrawable(R.drawable.key_hint_bck))
        val inflater: LayoutInflater =
            appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val layout: View = inflater.inflate(R.layout.popup_key, null)
        popupWindow.contentView = layout

        keyHint = popupWindow.contentView.findViewById<TextView>(R.id.tvKeyHint)!!
        keyHintAdv = popupWindow.contentView.findViewById<TextView>(R.id.tvKeyHintAdv)!!
        advKeyLayout = popupWindow.contentView.findViewById<View>(R.id.layoutKeyAdv)!!

        // Tapping the main hint only closes the popup and types nothing.
        keyHint.setOnClickListener(View.OnClickListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        })

        // The insert runs before the flag is set, because insertKeyText refuses to insert once
        // advKeyPressed is true.
        keyHintAdv.setOnClickListener(View.OnClickListener { view: View ->
            insertKeyText(view, activity.get()?.currentFocus)
            advKeyPressed = true

            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        })

        inputMethodManager = appContext.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        val allKeys: ArrayList<View> = ArrayList()
        allKeys.addAll(letters)
        allKeys.addAll(digits)
        for (k in allKeys) {
            k.setOnClickListener(
            { view: View ->
                insertKeyText(view, activity.get()?.currentFocus)
            })

            // Returning false lets the key's click listener still fire, so one normal tap both
            // shows the hint and types the key.
            k.setOnTouchListener { view: View, event: MotionEvent ->
                if (allKeys.contains(view))
                {
                    // Every key view is assumed to be a TextView; any other view type would throw
                    // here.
                    val tvKey: TextView = view as TextView
                    val key = tvKey.text.toString()
                    showKeyPopup(view, key, event)
                }
                return@setOnTouchListener false
            }
        }
    }

    // удаление символа с повтором для виртуальной клавиши backspace
    fun deleteChar(first: Boolean, focus: View?)
    {
        // If focus is not an EditText or the text is empty, nothing is deleted and no repeat is
        // queued.
        if (focus is EditText)
        {
            val et : EditText = focus
            val str = et.text.toString()

            if (str.isNotEmpty())
            {
                // A DEL key-down event removes the character before the caret, just as a hardware
                // backspace does.
                et.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))

                // если текущий результат удаления не пустой,
                // запускаем повторное удаление, вдруг это еще не конец
                val resultStr = et.text.toString()
                // Repeats keep being queued while any text remains; they stop on their own only
                // when the field becomes empty, otherwise at cancelBackspaceRepeat.
                if (resultStr.isNotEmpty())
                {
                    backspaceRunnable = Runnable {
                        // Focus is read again at each step, so a repeat acts on whichever EditText
                        // is focused at that moment.
                        deleteChar(false, activityRef.get()?.currentFocus)
                    }
                    // The first repeat comes after 400 ms and later ones every 75 ms; holding for
                    // 1 s gives deletions at 0, 400, 475 … 925 ms, which is 10 characters.
                    val delay : Long = if (first) 400 else 75
                    handler.postDelayed(backspaceRunnable!!, delay)
                }
            }
        }
    }

    fun cancelBackspaceRepeat()
    {
        backspaceRunnable?.let { handler.removeCallbacks(it) }
    }

    fun setBackspaceListener(backspace: View)
    {
        // ACTION_DOWN deletes one character at once and starts the repeat chain; ACTION_UP or
        // ACTION_CANCEL removes the pending repeat.
        backspace.setOnTouchListener { _, event ->
            val focus = activityRef.get()?.currentFocus
            if (focus is EditText)
            {
                when (event.action)
                {
                    MotionEvent.ACTION_DOWN-> deleteChar(true, focus)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> cancelBackspaceRepeat()
                }
            }
            false // продолжать передавать событие
        }
    }

    // стиль для ошибок на текстбоксах
    fun showErrorStyle(appContext: Context, textInputLayout: TextInputLayout)
    {
        // это текстолейбл с сообщением об ошибке
        val errorView = textInputLayout.findViewById<TextView>(R.id.textinput_error)
        errorView?.let {
            // размер может быть еще не посчитан, поэтому в пост
            textInputLayout.post {
                it.setBackgroundColor(ContextCompat.getColor(appContext, R.color.InputErrorBack))
                // ширина как у поля ввода
                val etWidth = textInputLayout.measuredWidth
                // If the width is still 0 after layout, the label keeps its own width.
                if (etWidth>0) it.layoutParams.width = etWidth
                // отступы СВЕРХУ и СНИЗУ
                val yPadding = appContext.resources.getDimensionPixelSize(R.dimen.FinesRequestMistakePadding)
                it.setPadding( 0, yPadding, 0, yPadding)
            }
        }
    }

    // включить или выключить байовую клавишу (ее визуальный вид и все остальное)
    fun setViewEnabled(view:View, enabled: Boolean)
    {
        // Both flags are changed, so a disabled key neither accepts clicks nor looks enabled.
        view.isClickable = enabled
        view.isEnabled = enabled
    }

    fun enableDigitKeys(appContext: Context)
    {
        // Each digit key is cast to TextView, the same assumption the touch listener makes.
        for(v in digitKeys) enableKey(appContext, v as TextView)
    }

    fun enableLetterKeys(appContext: Context)
    {
        for(v in letterKeys) enableKey(appContext, v as TextView)
    }

    fun enableKey(appContext: Context, tvLetter: TextView)
    {
        setViewEnabled(tvLetter, true)
        setKeyColor(appContext, tvLetter, true)
    }

    fun setKeyColor(appContext: Context, tvLetter: TextView, enabled: Boolean)
    {
        val colorRes = if (enabled) R.color.KeyboardActiveColor else R.color.KeyboardPassiveColor
        tvLetter.setTextColor(appContext.resources.getColor(colorRes))
    }

    fun disableDigitKeys(appContext: Context)
    {
        for(v in digitKeys) disableKey(appContext, v as TextView)
    }

    fun disableLetterKeys(appContext: Context)
    {
        for(v in letterKeys) disableKey(appContext, v as TextView)
    }

    fun disableKey(appContext: Context, tvLetter: TextView)
    {
        setViewEnabled(tvLetter, false)
        setKeyColor(appContext, tvLetter, false)
    }

    fun insertKeyText(view: View, focus: View?)
    {
        // Insertion needs all three: a TextView key, the alternate-key flag cleared, and a focused
        // EditText.
        if (view is TextView && !advKeyPressed && focus is EditText) {
            val keyToInsert : String = view.text.toString()

            val editText: EditText = focus
            // Text goes in at the selection start; a selected range is kept, not replaced.
            val caretPosition = editText.getSelectionStart()
            val oldText = editText.getText().toString()

            // For example, "AB" with the caret at 2 becomes "ABX" with the caret at 3, while a
            // caret at 1 goes to the else branch and gives "AXB".
            if (caretPosition >= oldText.length) {
                editText.setText(oldText + keyToInsert)
                editText.setSelection(editText.getText().length)
            } else {
                val builder = StringBuilder(oldText)
                builder.insert(caretPosition, keyToInsert)

                editText.setText(builder.toString())
                // The caret moves one position past the insertion point.
                editText.setSelection(caretPosition + 1)
            }
        }
    }

    fun showKeyPopup(view: View, key: String, event: MotionEvent)
    {
        val layout = popupWindow.contentView
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // для русской Д несколько вариантов при нажатии пальца
                advKeyPressed = false
                keyHint.text = key
                val tvKeyLocation = IntArray(2)
                view.getLocationInWindow(tvKeyLocation)
                // The alternate row is shown only for this exact label and hidden for all others,
                // so an alternate from an earlier press does not linger.
                if (key == "Д") {
                    advKeyLayout.visibility = View.VISIBLE
                    keyHintAdv.text = "D"
                } else advKeyLayout.visibility = View.GONE
                // If the key's window position is zero on either axis, no popup is shown.
                if (tvKeyLocation[0] > 0 && tvKeyLocation[1] > 0) {
                    // The popup is lifted by one key height; a key at y=500 with height 80 puts
                    // the popup at y=420.
                    var offset = view.height
                    if (offset<20)
                    {
                        // иногда view слишком маленькое
                        offset = layout.resources.getDimensionPixelOffset(R.dimen.FinesRequestKeyboardPopupMargin)
                    }
                    popupWindow.showAtLocation(
                        view,
                        Gravity.NO_GRAVITY,
                        tvKeyLocation[0],
                        tvKeyLocation[1] - offset
                    )
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // скрываем подсказку с небольшой задержкой
                keyHint.postDelayed(Runnable {
                    if (popupWindow.isShowing) {
                        popupWindow.dismiss()
                    }
                }, 75)
            }
        }
    }
}
