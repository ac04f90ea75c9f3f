package ch.jalnomex.app.shared.analytics

/** A barcode scanner step: opened, scanning, or a scan that found or missed its product. */
abstract class BarcodeScannerTracking
