package com.android.flows.adapter

/**
 * The golive educators' switches are alerts' (GoliveEducator is Alert): AlertAdapter shows them.
 */
typealias GoliveAdapter = AlertAdapter
