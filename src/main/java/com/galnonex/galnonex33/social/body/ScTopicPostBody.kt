/*
 * Extends ScPageBody; orderBy is required, topicId and likeTopic default null.
 */
package com.galnonex.galnonex33.social.body

import com.galnonex.galnonex33.network.body.ScPageBody

class ScTopicPostBody(
    var orderBy: Int,
    //话题ID
    var topicId: String? = null,
    var likeTopic: String? = null

) :
    ScPageBody() {

}
