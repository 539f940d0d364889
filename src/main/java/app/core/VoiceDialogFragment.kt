/*
 * Shows a single-choice dialog for picking the alert voice, in one of two modes chosen by the
 * "use_tts" argument. In text-to-speech mode the list is built from the engine's voices through
 * SoundService.getVoices2. Tapping an item switches the engine voice and speaks a sample, Save
 * stores the index, and dismissing puts back the voice the engine had when the dialog opened.
 * Otherwise the list is the voices string array, and tapping briefly stores the index so its
 * sample sounds play. Both Save paths persist the index under "voice" and call the hosting
 * activity, which must implement VoiceChangedListener or the cast throws. The click handlers share
 * the current selection through a one-element IntArray.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.settings.gui.VoiceChangedListener
import app.ray.smartdriver.sound.SoundService
import ray.radardetector.R

class VoiceDialogFragment : DialogFragment() {

    companion object {
        /**
         * The flag travels in the fragment arguments, so the mode is still known when the system
         * recreates the fragment.
         */
        fun newInstance(useTts: Boolean): VoiceDialogFragment {
            val args = Bundle()
            args.putBoolean("use_tts", useTts)
            val fragment = VoiceDialogFragment()
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        private fun saveVoice(
            ss: Settings2, choosed: IntArray, fragment: VoiceDialogFragment, context: Context?,
            lastVoice: Int, dialog: DialogInterface, which: Int
        ) {
            // The selected index comes from the shared array, while the title is built from
            // lastVoice exactly as the caller passes it.
            ss.edit().putInt("voice", choosed[0]).apply()
            (fragment.activity as VoiceChangedListener).onVoiceChanged(
                AppContainer.soundService.voiceTitle(context!!, lastVoice),
                AppContainer.soundService.voiceSubtitle(context),
                AppContainer.soundService.voiceDetails(context)
            )
        }

        @JvmStatic
        private fun restoreVoice(voice: Voice?, tts: TextToSpeech?, dialog: DialogInterface?) {
            // A null voice leaves the engine unchanged. Dismissal also follows Save, so the engine
            // voice returns to its value at open even after saving.
            if (voice != null) {
                tts!!.voice = voice
            }
        }

        @JvmStatic
        private fun previewVoice(
            choosed: IntArray, voices: Set<Voice>?, voicesS: Map<String, Voice>?,
            voiceNames: Array<String>, tts: TextToSpeech?,
            context: Context?, dialog: DialogInterface, which: Int
        ) {
            // The index is recorded before the early return, so Save still persists item 0.
            choosed[0] = which
            if (which == 0) return
            // Each entry is checked by resolving the tapped display name through voicesS and
            // comparing voice names. The first match becomes the engine voice.
            for (voice in voices!!) {
                val voice2 = voicesS!![voiceNames[which]]
                if (voice2!!.name == voice.name) {
                    tts!!.voice = voice
                    break
                }
            }
            val sound = AppContainer.soundService
            val text = context!!.getString(R.string.voice_sample)
            // The sample plays at the beep volume, so the preview sounds like a real alert.
            sound.speak(
                text, 3,
                SoundService.getBeepVolume(context)
            )
        }

        @JvmStatic
        private fun selectSystemVoice(
            choosed: IntArray, ss: Settings2, context: Context?, lastVoice: Int,
            dialog: DialogInterface, which: Int
        ) {
            choosed[0] = which
            // Item 0 plays no sample.
            if (which == 0) return
            // Temporarily store the chosen voice so its sample sounds are played, then restore the previous one
            ss.edit().putInt("voice", choosed[0]).apply()
            for (c in AppContainer.soundService.voiceSampleSounds(context!!)) {
                AppContainer.soundService
                    .play(context, c)
            }
            // The stored index reverts to the value from dialog open. Only Save makes the choice
            // permanent.
            ss.edit().putInt("voice", lastVoice).apply()
        }

        @JvmStatic
        private fun saveSystemVoice(
            ss: Settings2, choosed: IntArray, fragment: VoiceDialogFragment, context: Context?,
            lastVoice: Int, dialog: DialogInterface, which: Int
        ) {
            ss.edit().putInt("voice", choosed[0]).apply()
            val activity: VoiceChangedListener = fragment.activity as VoiceChangedListener
            activity.onVoiceChanged(
                AppContainer.soundService.voiceTitle(context!!, lastVoice),
                AppContainer.soundService.voiceSubtitle(context),
                AppContainer.soundService.voiceDetails(context)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsHelper.logVoiceDialogOpened()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builderVoice = AlertDialog.Builder(requireActivity()).setTitle(R.string.settings_radarVoice)
        val context = requireActivity().baseContext
        val ss = Settings2.get(context)
        // A missing arguments bundle counts as false and selects the string-array mode.
        if (arguments?.getBoolean("use_tts") ?: false) {
            val tts = AppContainer.soundService.getTextToSpeech()
            // Without an engine the dialog has only its title and no items or buttons.
            if (tts == null) {
                Logger2.error("VoiceDialog", Exception("TextToSpeech is null on speak"))
                return builderVoice.create()
            }
            val lastVoice = tts.voice
            val voices = tts.voices
            val resources = context.resources
            val voicesS =
                SoundService.getVoices2("VoiceDialog", context, resources, voices)
            // A null voice map yields an empty list. The check below then resets the stored index
            // to 0.
            val voiceNames: Array<String> = if (voicesS == null) arrayOf() else voicesS.keys.toTypedArray()
            var voice: Int = ss.getVoice()
            // A stored index past the list is reset to 1, or to 0 when there are fewer than two
            // voices. The local voice takes the reset value too.
            if (voice >= voiceNames.size) {
                // With 5 names, a stored 7 becomes 1. With 1 name, a stored 3 becomes 0.
                voice = if (voiceNames.size > 1) 1 else 0
                ss.edit().putInt("voice", voice).apply()
            }
            // A captured val array lets the click lambdas change the selection, which a captured
            // local could not.
            val choosed = intArrayOf(voice)
            val f = this
            builderVoice.setSingleChoiceItems(
                voiceNames, voice,
                DialogInterface.OnClickListener { dialog, which ->
                    previewVoice(choosed, voices, voicesS, voiceNames, tts, context, dialog, which)
                }
            )
                .setPositiveButton(
                    context.getString(R.string.dialog_save),
                    DialogInterface.OnClickListener { dialog, which ->
                        saveVoice(
                            ss,
                            choosed,
                            f,
                            context,
                            voice,
                            dialog!!,
                            which
                        )
                    })
                .setOnDismissListener(DialogInterface.OnDismissListener { dialog ->
                    restoreVoice(
                        lastVoice,
                        tts, dialog
                    )
                })
        } else {
            val voiceNames = context.resources.getStringArray(R.array.voices)
            if (ss.getVoice() >= voiceNames.size) {
                // This clamps to the last entry, so 4 entries and a stored 6 give 3.
                ss.edit().putInt("voice", voiceNames.size - 1).apply()
            }
            val choosed = intArrayOf(ss.getVoice())
            // Captured after the clamp, this is the index that selectSystemVoice writes back after
            // each preview.
            val lastVoice = choosed[0]
            val f = this
            builderVoice.setSingleChoiceItems(R.array.voices, choosed[0]) { dialog, which ->
                selectSystemVoice(
                    choosed,
                    ss,
                    context,
                    lastVoice,
                    dialog,
                    which
                )
            }.setPositiveButton(R.string.dialog_save) { dialog, which ->
                saveSystemVoice(
                    ss, choosed, f, context,
                    lastVoice, dialog, which
                )
            }
        }
        // Both modes end here, except the early return when there is no text-to-speech engine.
        return builderVoice.create()
    }
}
