package com.vivo.health.physical.skill

import com.vivo.health.physical.skill.entity.MedicineConverter

/** The converter the medication skills read plans with. */
fun createMedicineConverter(): MedicineConverter = MedicineConverter()
