package app.portal.config;
