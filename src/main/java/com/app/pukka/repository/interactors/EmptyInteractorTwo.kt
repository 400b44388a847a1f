package com.app.pukka.repository.interactors

/**
 * Has no members, so instances carry no state or behavior.
 */
class EmptyInteractorTwo {
}
