/*
 * A base fragment with no members beyond Fragment's.
 */
package io.calnetor.connect.ui.common

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
