package api.contract

/** The parameters an API event carries. */
interface EventParameters
