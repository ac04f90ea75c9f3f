package wf

import androidx.lifecycle.MutableLiveData

/**
 * Whether the user's session is active, observed by AuthDomainRepository.execute: while it is true
 * the current portal's auth state is followed, while false nothing is. It starts active.
 */
class SessionManager : MutableLiveData<Boolean>(true)
