// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting): the chart stand-in does not
// animate, so the easing options are only names the callers pass.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart, EaseInBack
    }
}
