package com.android.flows.swipecard

/**
 * Holds only a nested callback interface with one method for an action-down event.
 */
class FlingCardListener {
    interface ActionDownInterface {
        fun onActionDownPerform()
    }
}
