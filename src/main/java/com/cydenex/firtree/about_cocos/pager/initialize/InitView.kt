/*
 * Screen actions a presenter calls for navigation, splash visibility and permission prompts.
 */
package com.cydenex.firtree.about_cocos.pager.initialize

interface InitView {
    fun goLogin(showAd: Boolean)
    fun goMainGame()
    fun goPlant()
    fun showSplash(show: Boolean)
    fun applyForPermission()
    fun showPermissionHit()
}
