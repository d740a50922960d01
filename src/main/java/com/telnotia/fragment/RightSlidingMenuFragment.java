package com.telnotia.fragment;

import android.support.v4.app.Fragment;

/**
 * The secondary (right) menu's fragment, which Main_Activiti places; it has no items of its own.
 */
public class RightSlidingMenuFragment extends Fragment {
}
