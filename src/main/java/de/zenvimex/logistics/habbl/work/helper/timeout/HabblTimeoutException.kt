/*
 * Message-carrying exception that the serializer timeout checker throws once its deadline has
 * passed.
 */
package de.zenvimex.logistics.habbl.work.helper.timeout

class HabblTimeoutException(message: String) : Exception(message)
