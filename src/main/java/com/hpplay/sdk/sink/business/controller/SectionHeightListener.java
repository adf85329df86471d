/*
 * Applies each animated height to a section's option row and, when its flag is set, keeps the list
 * scrolled to that row.
 */
package com.hpplay.sdk.sink.business.controller;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class SectionHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final MenuSectionView section;
    final ValueAnimator animator;
    final ViewGroup.LayoutParams params;
    /**
     * Holds the isEdge result from MenuSectionView.setExpanded, not whether the section is
     * expanded.
     */
    final boolean expanded;

    SectionHeightListener(MenuSectionView section, ValueAnimator animator, ViewGroup.LayoutParams params, boolean expanded) {
        this.section = section;
        this.animator = animator;
        this.params = params;
        this.expanded = expanded;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // stop animating once another section has been expanded
        if (section.listView.expandedIndex != section.getSelectedIndex()) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            return;
        }
        params.height = (Integer) animation.getAnimatedValue();
        section.scrollView.setLayoutParams(params);
        if (expanded) {
            // Puts the row's top at the list's vertical middle: section y 600, row y 60 and list
            // height 800 give scrollTo(0, 260).
            section.listView.scrollTo(0, (int) (section.getY() + section.scrollView.getY()
                    - section.listView.getHeight() / 2));
        }
    }
}
