/*
 * Screen callbacks the presenter drives: toggle the loading indicator and open the main screen.
 */
package com.cydenex.firtree.about_cocos.pager.login

interface LoginView {
    fun showLoading()

    fun hideLoading()

    fun goMain()
}
