/*
 * Plain holder for display strings; imagePath is always 0.
 */
package com.android.flows.model

class Data(val description: String, var name: String?, var buy: String?, var date: String?, var orderTypeFront: String?) {
    val imagePath = 0
}
