/*
 * Field-free marker class with identity equality, so two instances never match.
 */
package com.ralvevex.app13401.model.eventbus

class TryAgainEvent
