/*
 * Inflates the fragment_config_preferences layout and keeps eight of its descendant views in final
 * fields: four LinearLayouts, two FrameLayouts and two SwitchButton widgets from the kyleduo
 * switchbutton library. The inflate overloads create the view tree and hand it to bind, which can
 * also be used on its own for a tree that is already inflated. bind resolves the ids in a fixed
 * order and builds the object only when all are found; the first missing id ends the search and is
 * reported in the thrown exception. getRoot returns the root view bind received.
 */
package cn.galritra.agv_landscape.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.galritra.agv_landscape.R;

import com.kyleduo.switchbutton.SwitchButton;

public final class FragmentConfigPreferencesBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout there; a root of another type fails with
     * ClassCastException before any field is set.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutAiAssistantPreferences;

    @NonNull
    public final LinearLayout layoutFloatingBallRow;

    @NonNull
    public final FrameLayout layoutFloatingBallSwitch;

    @NonNull
    public final LinearLayout layoutVoiceWakeRow;

    @NonNull
    public final FrameLayout layoutVoiceWakeSwitch;

    @NonNull
    public final LinearLayout preferencesCard;

    /**
     * Looked up as a SwitchButton; findChildViewById's generic return is cast to the target type,
     * so an element with this id of another class fails with ClassCastException in bind.
     */
    @NonNull
    public final SwitchButton switchFloatingBall;

    @NonNull
    public final SwitchButton switchVoiceWake;

    /**
     * Private so instances come only from bind, which fills every slot with a view it has
     * confirmed is present.
     */
    private FragmentConfigPreferencesBinding(@NonNull LinearLayout rootView,
                                              @NonNull LinearLayout layoutAiAssistantPreferences,
                                              @NonNull LinearLayout layoutFloatingBallRow,
                                              @NonNull FrameLayout layoutFloatingBallSwitch,
                                              @NonNull LinearLayout layoutVoiceWakeRow,
                                              @NonNull FrameLayout layoutVoiceWakeSwitch,
                                              @NonNull LinearLayout preferencesCard,
                                              @NonNull SwitchButton switchFloatingBall,
                                              @NonNull SwitchButton switchVoiceWake) {
        this.rootView = rootView;
        this.layoutAiAssistantPreferences = layoutAiAssistantPreferences;
        this.layoutFloatingBallRow = layoutFloatingBallRow;
        this.layoutFloatingBallSwitch = layoutFloatingBallSwitch;
        this.layoutVoiceWakeRow = layoutVoiceWakeRow;
        this.layoutVoiceWakeSwitch = layoutVoiceWakeSwitch;
        this.preferencesCard = preferencesCard;
        this.switchFloatingBall = switchFloatingBall;
        this.switchVoiceWake = switchVoiceWake;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConfigPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConfigPreferencesBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // Supplying parent while passing false lets the inflater build layout params for parent
        // without adding the root yet.
        View root = inflater.inflate(R.layout.fragment_config_preferences, parent, false);
        // Attaching is done here by hand, so with attachToParent true a null parent makes addView
        // throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConfigPreferencesBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the first view not found. Falling through to the return means
        // all eight views were present.
        missingId: {
            // Checked first, so if it is missing the error names it even when later views are also
            // absent.
            id = R.id.layout_ai_assistant_preferences;
            LinearLayout layoutAiAssistantPreferences = ViewBindings.findChildViewById(rootView, id);
            if (layoutAiAssistantPreferences == null) {
                break missingId;
            }

            id = R.id.layout_floating_ball_row;
            LinearLayout layoutFloatingBallRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutFloatingBallRow == null) {
                break missingId;
            }

            id = R.id.layout_floating_ball_switch;
            FrameLayout layoutFloatingBallSwitch = ViewBindings.findChildViewById(rootView, id);
            if (layoutFloatingBallSwitch == null) {
                break missingId;
            }

            id = R.id.layout_voice_wake_row;
            LinearLayout layoutVoiceWakeRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutVoiceWakeRow == null) {
                break missingId;
            }

            id = R.id.layout_voice_wake_switch;
            FrameLayout layoutVoiceWakeSwitch = ViewBindings.findChildViewById(rootView, id);
            if (layoutVoiceWakeSwitch == null) {
                break missingId;
            }

            id = R.id.preferences_card;
            LinearLayout preferencesCard = ViewBindings.findChildViewById(rootView, id);
            if (preferencesCard == null) {
                break missingId;
            }

            // The two SwitchButtons come last; a miss here means all six layout containers above
            // were found.
            id = R.id.switch_floating_ball;
            SwitchButton switchFloatingBall = ViewBindings.findChildViewById(rootView, id);
            if (switchFloatingBall == null) {
                break missingId;
            }

            id = R.id.switch_voice_wake;
            SwitchButton switchVoiceWake = ViewBindings.findChildViewById(rootView, id);
            if (switchVoiceWake == null) {
                break missingId;
            }

            // Reached only when all eight lookups found their views.
            return new FragmentConfigPreferencesBinding((LinearLayout) rootView,
                    layoutAiAssistantPreferences, layoutFloatingBallRow, layoutFloatingBallSwitch,
                    layoutVoiceWakeRow, layoutVoiceWakeSwitch, preferencesCard,
                    switchFloatingBall, switchVoiceWake);
        }
        // getResourceName gives the full id name, so a missing switch_voice_wake yields a message
        // ending in "id/switch_voice_wake".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
