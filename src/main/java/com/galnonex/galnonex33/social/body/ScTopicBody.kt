/*
 * Extends ScPageBody with a required likeTopic string, never null.
 */
package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScPageBody

class ScTopicBody(

    //话题名称
    val likeTopic: String
) : ScPageBody() {

}
