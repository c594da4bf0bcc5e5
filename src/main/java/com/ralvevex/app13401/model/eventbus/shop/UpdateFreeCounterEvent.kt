package com.ralvevex.app13401.model.eventbus.shop

/**
 * Tells that a component's quantity changed, so the free components left are counted again.
 */
class UpdateFreeCounterEvent
