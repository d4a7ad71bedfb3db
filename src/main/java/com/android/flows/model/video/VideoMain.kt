package com.android.flows.model.video

/**
 * An empty model class with no fields or members.
 */
class VideoMain
