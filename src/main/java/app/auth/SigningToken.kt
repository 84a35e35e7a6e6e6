/*
 * An auth value that adds a nullable signing algorithm, secret id and expiration to UserAuth.
 */
package app.auth

interface SigningToken : UserAuth {
    val algorithm: String?

    val secretId: String?

    val expiration: Long?
}
