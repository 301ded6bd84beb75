/*
 * Holds one pointer's state in an input event: current and previous time, position, pressed flag,
 * pointer type and scroll delta. Positions are packed into Longs and formatted through
 * PositionValues. Pressure and historical samples are optional. The secondary constructors set
 * them after the primary one runs, and the getters fall back to 0f and an empty list. Consumption
 * lives in a mutable ConsumptionState object. copy() hands the new instance that same object, so
 * consuming either one marks both as consumed.
 */
package ui.pointer

import ui.geometry.PositionValues

class PointerInputChange(
  val id: Long,
  val uptimeMillis: Long,
  val position: Long,
  val pressed: Boolean,
  private val previousUptimeMillis: Long,
  val previousPosition: Long,
  val previousPressed: Boolean,
  isInitiallyConsumed: Boolean,
  val type: Int,
  val scrollDelta: Long,
) {
  constructor(
    id: Long,
    uptimeMillis: Long,
    position: Long,
    pressed: Boolean,
    pressure: Float,
    previousUptimeMillis: Long,
    previousPosition: Long,
    previousPressed: Boolean,
    isInitiallyConsumed: Boolean,
    type: Int = PointerKind.defaultKind(),
    scrollDelta: Long = PositionValues.zero(),
  ) : this(
    id,
    uptimeMillis,
    position,
    pressed,
    previousUptimeMillis,
    previousPosition,
    previousPressed,
    isInitiallyConsumed,
    type,
    scrollDelta
  ) {
    // Secondary constructor bodies run after the property initializers, so the null initial value
    // below does not overwrite this.
    pressureOverride = pressure
  }

  constructor(
    id: Long,
    uptimeMillis: Long,
    position: Long,
    pressed: Boolean,
    pressure: Float,
    previousUptimeMillis: Long,
    previousPosition: Long,
    previousPressed: Boolean,
    isInitiallyConsumed: Boolean,
    type: Int,
    historical: List<HistoricalChange>,
    scrollDelta: Long,
  ) : this(
    id,
    uptimeMillis,
    position,
    pressed,
    pressure,
    previousUptimeMillis,
    previousPosition,
    previousPressed,
    isInitiallyConsumed,
    type,
    scrollDelta
  ) {
    // This delegates through the pressure constructor, so both overrides end up set.
    historicalOverride = historical
  }

  val pressure: Float get() = pressureOverride ?: 0f

  val historical: List<HistoricalChange>
    get() = historicalOverride ?: emptyList()

  /**
   * Both flags start from isInitiallyConsumed.
   */
  private var consumption = ConsumptionState(isInitiallyConsumed, isInitiallyConsumed)

  private var pressureOverride: Float? = null
  private var historicalOverride: List<HistoricalChange>? = null

  val isConsumed: Boolean
    get() = consumption.positionChange || consumption.downChange

  fun consume() {
    consumption.positionChange = true
    consumption.downChange = true
  }

  /**
   * historical has no default and must always be passed, while pressure is carried over from this
   * instance.
   */
  fun copy(
    id: Long = this.id,
    uptimeMillis: Long = this.uptimeMillis,
    position: Long = this.position,
    pressed: Boolean = this.pressed,
    previousUptimeMillis: Long = this.previousUptimeMillis,
    previousPosition: Long = this.previousPosition,
    previousPressed: Boolean = this.previousPressed,
    type: Int = this.type,
    historical: List<HistoricalChange>,
    scrollDelta: Long = this.scrollDelta,
  ) = PointerInputChange(
    id = id,
    uptimeMillis = uptimeMillis,
    position = position,
    pressed = pressed,
    pressure = this.pressure,
    previousUptimeMillis = previousUptimeMillis,
    previousPosition = previousPosition,
    previousPressed = previousPressed,
    isInitiallyConsumed = false,
    type = type,
    historical = historical,
    scrollDelta = scrollDelta
  ).apply {
    // This replaces the fresh consumption state, which started unconsumed, with a shared reference
    // to the original's state.
    consumption = this@PointerInputChange.consumption
  }

  override fun toString(): String {
    return "PointerInputChange(" +
      "id=${PointerIdentifier.asString(id)}, " +
      "uptimeMillis=$uptimeMillis, " +
      "position=${PositionValues.asString(position)}, " +
      "pressed=$pressed, " +
      "pressure=$pressure, " +
      "previousUptimeMillis=$previousUptimeMillis, " +
      "previousPosition=${PositionValues.asString(previousPosition)}, " +
      "previousPressed=$previousPressed, " +
      "isConsumed=$isConsumed, type=${PointerKind.asString(type)}, " +
      "historical=$historical," +
      "scrollDelta=${PositionValues.asString(scrollDelta)}" +
      ")"
  }
}
