package com.vivo.health.main.fragment.home;

import com.vivo.framework.base.fragment.BaseFragment;

/**
 * Common base type for sport-choosing fragments; it adds nothing to BaseFragment.
 */
public abstract class BaseChooseSportFragment extends BaseFragment {
}
