package com.ralvevex.app13401.model.event

import com.ralvevex.app13401.model.PaginationResponse

/**
 * One page of events.
 */
class EventsResponseModel(data: List<Event>, isLast: Boolean) : PaginationResponse<Event>(data, isLast)
