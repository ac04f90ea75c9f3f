package app.coroutine2;
