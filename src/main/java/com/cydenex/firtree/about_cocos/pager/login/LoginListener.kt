/*
 * A marker type with no members, used as the type of LoginHolder's listener field.
 */
package com.cydenex.firtree.about_cocos.pager.login

interface LoginListener
