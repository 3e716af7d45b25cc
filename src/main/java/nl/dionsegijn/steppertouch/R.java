package nl.dionsegijn.steppertouch;

/**
 * Id constants are compared by value, so each must keep matching the resource it names.
 */
public final class R {
    public static final class color {
        public static final int stepper_actions_blue = 2131099808;
        public static final int stepper_actions = 2131099807;
        public static final int stepper_actions_disabled = 2131099809;
        public static final int stepper_background = 2131099810;
        public static final int stepper_background_blue = 2131099811;
        public static final int stepper_button = 2131099812;
        public static final int stepper_text = 2131099813;
        public static final int stepper_text_blue = 2131099814;
    }

    public static final class dimen {
        public static final int st_textsize = 2131165398;
    }

    public static final class id {
        public static final int viewTextStepperCount = 2131296711;
    }

    public static final class layout {
        public static final int view_step_counter = 2131492981;
    }

    /**
     * Each StepperTouch_* value indexes StepperTouch, e.g. stepperTextSize = 5 reads the sixth
     * entry; reordering the array shifts every index.
     */
    public static final class styleable {
        public static final int[] StepperTouch = new int[]{2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356};
        public static final int StepperTouch_stepperActionsColor = 0;
        public static final int StepperTouch_stepperActionsDisabledColor = 1;
        public static final int StepperTouch_stepperBackgroundColor = 2;
        public static final int StepperTouch_stepperButtonColor = 3;
        public static final int StepperTouch_stepperTextColor = 4;
        public static final int StepperTouch_stepperTextSize = 5;
    }
}
