package app.routing

import app.policy.LoginUrlPolicy

/**
 * The host settings of a web view: urlPolicy decides which URLs the bridges answer.
 */
class HostConfig(val urlPolicy: LoginUrlPolicy)
