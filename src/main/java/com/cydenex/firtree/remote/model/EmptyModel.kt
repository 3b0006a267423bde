package com.cydenex.firtree.remote.model

/**
 * 空模型
 */
class EmptyModel
