/*
 * Field-free marker class; only its type tells it apart from other signals.
 */
package com.ralvevex.app13401.model.eventbus

class ShowBlockScreenEvent
