package com.dv.View;

/** SearchActivity's base under the framework's name: the app's SystemBar (swipe back from the left edge). */
public class SystemBar extends com.share.MomLove.ui.base.SystemBar {
}
