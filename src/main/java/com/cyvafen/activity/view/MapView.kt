/*
 * An empty FrameLayout subclass, constructible only from a Context.
 */
package com.cyvafen.activity.view

import android.content.Context
import android.widget.FrameLayout

class MapView : FrameLayout {
    constructor(context: Context) : super(context)
}
