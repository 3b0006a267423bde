/*
 * Holds a lucky flag and an amount, both private.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmLuckyInfo :BaseVm(){

    private var lucky:Boolean = false
    private var amount:Int  = 0
}
