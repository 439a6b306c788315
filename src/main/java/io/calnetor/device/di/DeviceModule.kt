/*
 * Koin module binding AppStatusRepository to one shared AppStatusRepositoryImpl instance.
 */
package io.calnetor.device.di

import io.calnetor.device.repository.AppStatusRepositoryImpl
import io.calnetor.domain.repository.AppStatusRepository
import org.koin.dsl.module

val deviceModule = module {
    single<AppStatusRepository> { AppStatusRepositoryImpl() }
}
