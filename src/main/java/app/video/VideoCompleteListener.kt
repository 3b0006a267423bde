/*
 * Abstract callback that receives an event id and three further caller-supplied values when
 * completion is signalled.
 */
package app.video

abstract class VideoCompleteListener {
   abstract fun videoComplete(eventId:Int,advnumber:Int,nikename:String,headimgurl:String)
}
